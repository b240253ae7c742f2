// Stand-in for the Umeng share SDK's entry point: every platform counts as installed, and sign-in
// completes (posted to the main looper) with an openid and access_token derived from the platform
// and this device, the same on every call.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context appContext;

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        String device = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            device = appContext.getPackageName();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("openid", digest(platform + "/openid/" + device));
        data.put("access_token", digest(platform + "/access_token/" + device));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /**
     * Does nothing here, while the SDK's version passes the result on to the pending sign-in or
     * share; with this stub, sign-in completes without it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String digest(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "").toUpperCase();
    }
}
