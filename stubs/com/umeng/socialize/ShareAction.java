// Stand-in for the Umeng share SDK's share builder: share() reports, on the main looper, success
// when an image with a bitmap was given and an error otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMImage media;

    /**
     * Ignores the activity, which the SDK uses to open the chosen platform.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        final boolean ok = media != null && media.getBitmap() != null;
        // Without a callback nothing happens here; the SDK still shares.
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    l.onResult(p);
                } else {
                    l.onError(p, new IllegalArgumentException("nothing to share: no image"));
                }
            }
        });
    }
}
