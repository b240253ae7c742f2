/*
 * Edits one dog's profile, identified by the "dog_id" preference: afterViews loads the dog behind
 * a loading dialog, and saveDog sends the edited fields through updateDog. The rows open a camera
 * capture, a sex picker, a date picker or the breed picker. Sex and breed choices come back as
 * EventBus events, which is why the activity registers in initListeners and unregisters in
 * onDestroy. A new photo goes from the camera to ImageCropUtil.cropImage and then to a
 * REQUEST_CROP result carrying "avatar_path", after which it is re-saved as head.png and uploaded.
 * photoUri links the camera launch to its result and is kept across recreation through the
 * saved-state Bundle.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.customview.DatePickerDialog;
import com.sylerix.staffy.walkthedog.customview.LoadingDialog;

import app.network.ApiServiceHolder;
import app.dialog.SexPickerDialog;
import events.BreedSelectedEvent;
import events.SexSelectedEvent;
import app.utils.ClickGuard;
import app.utils.CommonUtils;
import app.utils.FileUtils;
import app.utils.ImageCropUtil;
import app.utils.ImageUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import de.greenrobot.event.EventBus;

public class DogChangeActivity extends BaseSwipeActivity {
    private static final String TAG = "PersonalChangeActivity";
    /**
     * Bundle key under which photoUri is saved and restored, so a camera result still finds its
     * file if the activity was recreated in the meantime.
     */
    private static final String PHOTO_URI_KEY = "photo_uri";
    private static final int REQUEST_TAKE_PHOTO = 1;
    String nickName;
    String sexName;
    String sexCode;
    String avatarSign;
    String currentNick;
    CircleImageView headImage;
    String breedName;
    String breedCode;
    String birthdayDisplay;
    private int displayMode = 1;
    String ownerName;
    private String photoPath;
    TextView birthdayText;
    TextView breedText;
    TextView sexText;
    String avatar;
    EditText nickEdit;
    private String breedFci;
    String nameCache, remark;
    private Uri photoUri;
    String currentSex;
    String currentBreed;
    File headFile;
    String breedId;
    String birthday;
    String bornAt;
    String dogId;
    /**
     * Year, zero-based month (as Calendar.MONTH) and day that seed the date picker; they stay 0
     * until something assigns them.
     */
    int birthYear, birthMonth, birthDay;
    /* params - layout */
    private LinearLayout backLayout;
    private RelativeLayout headLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout breedLayout;
    private RelativeLayout finishLayout;
    private ImageView finishIcon;
    /* Listeners */
    private DatePickerDialog.BirthdayPickListener birthdayPickListener = new BirthDateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_change);
        // On a fresh start there is no pending capture; after recreation the URI saved by
        // onSaveInstanceState is restored.
        if (savedInstanceState == null) {
            photoUri = null;
        } else {
            photoUri = savedInstanceState.getParcelable(PHOTO_URI_KEY);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        backLayout = (LinearLayout) findViewById(R.id.setting_ll_back);
        sexLayout = (RelativeLayout) findViewById(R.id.personal_rl_sex_change);
        birthdayLayout = (RelativeLayout) findViewById(R.id.personal_rl_brith_change);
        sexLayout = (RelativeLayout) findViewById(R.id.personal_rl_sex_change);
        headImage = (CircleImageView) findViewById(R.id.person_change_ci_head);
        finishLayout = (RelativeLayout) findViewById(R.id.finish_rl_finish);
        headLayout = (RelativeLayout) findViewById(R.id.person_rl_head);
        breedLayout = (RelativeLayout) findViewById(R.id.personal_rl_breed_change);
        nickEdit = (EditText) findViewById(R.id.ed_nick);
        birthdayText = (TextView) findViewById(R.id.add_dog_tv_brithday);
        breedText = (TextView) findViewById(R.id.change_dog_tv_breed);
        sexText = (TextView) findViewById(R.id.add_dog_tv_sex);
        finishIcon = (ImageView) findViewById(R.id.finish_tv_finish);
    }

    @Override
    protected void initData() {
        // Sizes are set in code: a 135dp square avatar and three value texts, all right-aligned
        // and vertically centred with an 80dp right margin, plus the name field, 560dp wide with
        // 80dp of right padding so its text ends where the others do.
        final RelativeLayout.LayoutParams headviewParams = new RelativeLayout.LayoutParams(dpToPx(135), dpToPx(135));
        headviewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        headviewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        headviewParams.rightMargin = dpToPx(80);
        headImage.setLayoutParams(headviewParams);

        RelativeLayout.LayoutParams nickEditParams = new RelativeLayout.LayoutParams(dpToPx(560), ViewGroup.LayoutParams.MATCH_PARENT);
        nickEditParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        nickEditParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        nickEdit.setLayoutParams(nickEditParams);
        nickEdit.setPadding(0, 0, dpToPx(80), 0);

        RelativeLayout.LayoutParams changeBreedTVParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeBreedTVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        changeBreedTVParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        changeBreedTVParams.rightMargin = dpToPx(80);
        breedText.setLayoutParams(changeBreedTVParams);

        RelativeLayout.LayoutParams changeSexTVParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeSexTVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        changeSexTVParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        changeSexTVParams.rightMargin = dpToPx(80);
        sexText.setLayoutParams(changeSexTVParams);

        RelativeLayout.LayoutParams changeBirthdayTVParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeBirthdayTVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        changeBirthdayTVParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        changeBirthdayTVParams.rightMargin = dpToPx(80);
        birthdayText.setLayoutParams(changeBirthdayTVParams);
    }

    @Override
    protected void afterViews() {
        /* 加载狗狗信息 */
        final ProgressDialog progressDialog = new LoadingDialog(this);
        // The dialog is shown before the request starts and is passed to DogChangeSubscriber
        // together with the activity.
        progressDialog.show();
        // The dog is fetched by the id stored under "dog_id"; the call runs on the io scheduler
        // and its result is observed on the main thread.
        addSubscription(
                ApiServiceHolder.getInstance().getDog(PrefsUtil.getString(this, "dog_id"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DogChangeSubscriber(this, progressDialog))
        );
    }

    @Override
    protected void initListeners() {
        headLayout.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        breedLayout.setOnClickListener(this);
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
        nickEdit.setOnFocusChangeListener(new DogNameFocusListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ll_back:
                // Each branch acts only when ClickGuard.isFastClick() returns false, so a click it
                // reports as fast is ignored.
                if (!ClickGuard.isFastClick()) {
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.finish_rl_finish:
                if (!ClickGuard.isFastClick()) {
                    saveDog();
                }
                break;
            case R.id.person_rl_head:
                if (!ClickGuard.isFastClick()) {
                    // When FileUtils reports no mounted SD card, a toast is shown and nothing else
                    // happens.
                    if (!FileUtils.isSdCardMounted()) {
                        Toast.makeText(this,
                                "\u6ca1\u6709\u627e\u5230SD\u5361\uff0c\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u5b58\u5728",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // photoUri is set before the camera starts because onActivityResult crops
                        // from this field, not from the returned intent; if creating the file
                        // throws, a toast is shown and the camera is not launched.
                        photoUri = FileUtils.createFileUri(ImageUtils.getImageDir(), "people_head.jpg");
                    } catch (IOException e) {
                        Toast.makeText(this, "\u521b\u5efa\u6587\u4ef6\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImageCropUtil.takePhoto(this, photoUri);
                }
                break;
            case R.id.personal_rl_sex_change:
                if (!ClickGuard.isFastClick()) {
                    // The picker is created with the current sexCode; the chosen value arrives
                    // later as a SexSelectedEvent handled by onEvent.
                    SexPickerDialog sexPickerDialog = SexPickerDialog.newInstance(SexPickerDialog.TYPE_PET, sexCode);
                    sexPickerDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom);
                    sexPickerDialog.show(getSupportFragmentManager(), "choosesex");
                }
                break;
            case R.id.personal_rl_brith_change:
                if (!ClickGuard.isFastClick()) {
                    // Locale.setDefault changes the default locale for the whole process, not just
                    // this dialog; the date picker is then built from birthYear, birthMonth and
                    // birthDay.
                    Locale.setDefault(Locale.CHINA);
                    DatePickerDialog datePickerDialog =
                            new DatePickerDialog(this, birthdayPickListener, birthYear, birthMonth, birthDay);
                    datePickerDialog.show();
                }
                break;
            case R.id.personal_rl_breed_change:
                if (!ClickGuard.isFastClick()) {
                    // Started with startActivity, not for a result: the picked breed returns as a
                    // BreedSelectedEvent posted by ChooseBreedSecActivity and received by
                    // onEvent(BreedSelectedEvent).
                    Intent intent = new Intent(this, ChooseBreedSecActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 调用上传狗接口进行提交
     */
    private void saveDog() {
        // A null avatarSign is sent as "". breedCode and birthday are sent as they are, so they
        // stay null if no pick or load set them.
        nickName = nickEdit.getText().toString();
        if (avatarSign == null) {
            avatarSign = "";
        }
        // The name is read from the field again here rather than from nickName, and sex is sent as
        // CommonUtils.genderToCode(sexName), the same conversion onEvent stores in sexCode;
        // DogSaveSubscriber handles the reply.
        addSubscription(ApiServiceHolder.getInstance().updateDog(
                PrefsUtil.getString(this, "dog_id"),
                nickEdit.getText().toString(),
                CommonUtils.genderToCode(sexName),
                avatarSign,
                breedCode,
                birthday
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DogSaveSubscriber(this)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending capture URI; it may be null, which onCreate restores as null.
        outState.putParcelable(PHOTO_URI_KEY, photoUri);
    }

    private void initBirthday() {
        // Fills the picker seed with today's date; Calendar.MONTH is zero-based, so January is
        // stored as 0 and December as 11.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH);
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /* ----    Event bus   ---- */

    public void onEvent(SexSelectedEvent text) {
        // greenrobot EventBus calls this by its onEvent name on the posting thread; it records
        // both the display text and its code, so saveDog and the next sex picker use the new
        // value.
        sexName = text.text;
        sexCode = CommonUtils.genderToCode(sexName);
        sexText.setText(text.text);
        if (!text.text.equals(currentSex)) {

        }
    }


    public void onEvent(BreedSelectedEvent pair) {
        breedName = pair.name;
        breedFci = pair.fci;
        breedText.setText(breedName);
        if (!currentBreed.equals(breedName)) {

        }
        // breedCode is the string form of the FCI value, which saveDog sends as the dog's breed.
        breedCode = "" + breedFci;
    }

    @Override
    protected void onStart() {
        // onStart and onStop only call through to the base class.
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than Activity.RESULT_CANCELED is handled, so the crop branch also
        // checks for CropActivity's own result code 1.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ImageCropUtil.REQUEST_TAKE_PHOTO:
                    LogUtils.log("photoUri is " + photoUri);
                    // The crop reads the URI stored before takePhoto was called; 600 is passed to
                    // ImageCropUtil unchanged.
                    ImageCropUtil.cropImage(this, photoUri, 600);
                    break;
                // Request code 2 takes the image URI from the returned intent instead, and does
                // nothing when that intent is null.
                case 2:
                    if (data != null)
                        ImageCropUtil.cropImage(this, data.getData(), 600);
                    break;

                case ImageCropUtil.REQUEST_CROP:
                    // Only result code 1 carries "avatar_path"; other codes fall through to break.
                    if (resultCode == 1) {
                        String avatarPath = data.getStringExtra("avatar_path");
                        /* 设置头像 */
                        Bitmap bm = ImageUtils.loadBitmap(avatarPath);
                        headImage.setImageBitmap(bm);
                        // The avatar is saved again under the fixed name head.png in the image
                        // directory, so each new avatar replaces the previous file before upload.
                        headFile = new File(ImageUtils.getImageDir() + "head.png");
                        ImageUtils.saveBitmap(bm, headFile);
                        Log.d("avatarFile", headFile.toString());
                        showLoading();

                        // showLoading() runs first, then the head.png file is uploaded and its
                        // reply goes to DogAvatarUploadSubscriber.
                        addSubscription(ImageUtils.uploadImage(headFile, new DogAvatarUploadSubscriber(this)));

                    }
                    break;


                default:
                    break;
            }
        }
    }
}
