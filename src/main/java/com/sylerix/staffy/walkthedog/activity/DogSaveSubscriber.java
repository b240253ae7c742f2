/*
 * Handles the response to saving the edited dog. On success it writes the dog's id, nick, gender,
 * breed code and breed name from DogChangeActivity into preferences. It takes the avatar and
 * formatted birth date from the server's reply instead. It then posts the update event and closes
 * the screen with a slide transition. An error reported by the server is shown as a toast.
 */
package com.sylerix.staffy.walkthedog.activity;

import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.DogInfo;

import events.UpdateDataEvent;
import app.network.ResultObserver;
import app.utils.PrefsUtil;
import de.greenrobot.event.EventBus;

class DogSaveSubscriber extends ResultObserver<DogInfo> {
    final DogChangeActivity activity;

    DogSaveSubscriber(DogChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onData(DogInfo t) {
        super.onData(t);
        PrefsUtil.putString(activity, "dog_id", activity.dogId);
        PrefsUtil.putString(activity, "dog_nick", activity.nickName);
        PrefsUtil.putString(activity, "dog_gender", activity.sexCode);
        PrefsUtil.putString(activity, "dog_avatar", t.getDog().getAvatar());
        PrefsUtil.putString(activity, "dog_breed_fci", activity.breedCode);
        PrefsUtil.putString(activity, "dog_breed", activity.breedName);
        PrefsUtil.putString(activity, "format_born_at", t.getDog().getFormat_born_at());
        // UpdateDataEvent(true) is sent before the screen closes.
        EventBus.getDefault().post(new UpdateDataEvent(true));
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
        ToastUtil.show(activity, msg);
    }
}
