/*
 * Fills DogChangeActivity's edit form from the dog record that a request returns, and dismisses
 * the progress dialog once the request completes or fails. onData loads the avatar at 120 dp
 * through Glide and sets the name, gender, birthday and breed views. It records the same values in
 * the current-value fields as the starting state of the edit. It then parses the birth date into
 * the picker fields, and only after that attaches DogNameWatcher to the name box.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.ProgressDialog;

import com.sylerix.staffy.walkthedog.model.BaseModel.Dog;
import com.sylerix.staffy.walkthedog.model.DogInfo;

import app.network.ResultObserver;
import app.utils.CommonUtils;
import app.utils.ImageUtils;
import com.bumptech.glide.Glide;

class DogChangeSubscriber extends ResultObserver<DogInfo> {
    final DogChangeActivity activity;
    final ProgressDialog dialog;

    DogChangeSubscriber(DogChangeActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // The dialog is dismissed on completion, not in onData.
        dialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        dialog.dismiss();
    }

    @Override
    public void onData(DogInfo t) {
        super.onData(t);
        Dog myDog = t.getDog();
        activity.avatar = myDog.getAvatar();
        String compressUrl = ImageUtils.getImageUrl(activity, activity.avatar, activity.dpToPx(120));
        Glide.with(activity).load(compressUrl).into(activity.headImage);
        activity.dogId = myDog.getId();
        activity.breedCode = myDog.getDog_breed_fci();
        activity.nameCache = myDog.getNick();
        // The watcher is added only at the end of onData, so this setText of the loaded name does
        // not reach DogNameWatcher.
        activity.nickEdit.setText(activity.nameCache);
        activity.sexCode = myDog.getGender();
        activity.sexName = CommonUtils.codeToPetGenderName(myDog.getGender());
        activity.sexText.setText(activity.sexName);
        activity.bornAt = myDog.getBorn_at();
        activity.birthdayText.setText(activity.bornAt);
        activity.breedName = myDog.getDog_breed().getName();
        activity.breedText.setText(activity.breedName);
        activity.avatarSign = activity.avatar;
        activity.currentNick = activity.nameCache;
        activity.currentSex = activity.sexName;
        activity.birthdayDisplay = activity.bornAt;
        activity.currentBreed = activity.breedName;
        // bornAt must hold at least 10 characters; "2015-03-07 08:00" gives "2015-03-07", so
        // birthYear becomes 2015, birthMonth becomes 2 after the decrement to the picker's
        // zero-based month, and birthDay becomes 7.
        String birthStamp = activity.bornAt.substring(0, 10);
        String[] dateSplit = birthStamp.split("-");
        if (dateSplit.length == 3) {
            activity.birthYear = Integer.parseInt(dateSplit[0]);
            activity.birthMonth = Integer.parseInt(dateSplit[1]);
            activity.birthMonth--;
            activity.birthDay = Integer.parseInt(dateSplit[2]);
        }
        activity.nickEdit.addTextChangedListener(new DogNameWatcher(this));
    }

    @Override
    public void handleError(String code, String msg) {
        super.handleError(code, msg);
    }
}
