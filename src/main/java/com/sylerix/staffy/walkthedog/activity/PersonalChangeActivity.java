/*
 * Lets the user view and edit their own profile: avatar, nickname and sex. afterViews fetches the
 * user info on an io thread behind a loading dialog, and showUserInfo fills the views from a
 * UserInfo and records the loaded sex. Tapping the avatar row takes a photo into photoUri, and
 * onActivityResult chains capture, crop, local save and upload. The sex row opens SexPickerDialog,
 * whose choice comes back as a SexSelectedEvent that is only received between onStart and onStop.
 * The finish row sends newAvatar, the nick text and the shown sex as a code through updateUser.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.customview.LoadingDialog;
import com.sylerix.staffy.walkthedog.model.BaseModel.User;
import com.sylerix.staffy.walkthedog.model.UserInfo;

import java.io.File;
import java.io.IOException;

import app.dialog.SexPickerDialog;
import events.SexSelectedEvent;
import app.network.ApiServiceHolder;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.utils.CommonUtils;
import app.utils.FileUtils;
import app.utils.ImageCropUtil;
import app.utils.ImageUtils;
import app.utils.LogUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

/**
 * Activity 个人资料修改界面
 */
public class PersonalChangeActivity extends BaseSwipeActivity implements View.OnClickListener {

    private static final String TAG = "PersonalChangeActivity";
    //修改或者是显示用户的头像
    private CircleImageView headImage;
    //性别一个显示
    private TextView sexText;
    //当前选择的性别
    private String sex;
    /**
     * Sex name as loaded in showUserInfo, kept so that onEvent can compare a picked value against
     * it.
     */
    private String originalSex;
    //finish 退出当前界面
    private RelativeLayout finishLayout,sexLayout,headLayout;
    private ImageView finishImage;
    //头像图片更换
    File avatarFile;
    //昵称和电话输入框
    private EditText nickEdit,phoneEdit;
    //退出显示当前界面
    private LinearLayout backLayout;

    /**
     * Copies of the loaded user's nick and avatar key, set in showUserInfo.
     */
    String nick,avatar;

    /**
     * Null until showUserInfo runs, which is why the finish handler checks it before reading the
     * avatar.
     */
    User user;

    /**
     * Avatar value that the finish handler sends; if it is still null at that point, an empty
     * string is sent instead.
     */
    String newAvatar;

    /**
     * Camera output target, created on each avatar tap. It is written in onSaveInstanceState and
     * read back in onCreate, so a recreated activity can still crop the captured photo in
     * onActivityResult.
     */
    private Uri photoUri;

    public static final String PHOTO_URI_KEY = "photo_uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_change);
        // A fresh start has no pending capture; a recreated activity restores the Uri saved in
        // onSaveInstanceState, which may itself be null.
        if(savedInstanceState == null) {
            photoUri = null;
        } else {
            photoUri = savedInstanceState.getParcelable(PHOTO_URI_KEY);
        }
    }


    /**
     * 初始化所有的ui界面
     */
    @Override
    protected void initViews() {
        super.initViews();
        backLayout = (LinearLayout)findViewById(R.id.setting_ll_back);
        headLayout = (RelativeLayout)findViewById(R.id.person_rl_head);
        sexLayout = (RelativeLayout)findViewById(R.id.personal_rl_sex_change);
        sexText = (TextView)findViewById(R.id.person_tv_sex);
        headImage = (CircleImageView)findViewById(R.id.person_change_ci_head);
        finishLayout = (RelativeLayout)findViewById(R.id.finish_rl_finish);
        phoneEdit = (EditText)findViewById(R.id.person_ed_phone);
        nickEdit = (EditText)findViewById(R.id.ed_nick);
        finishImage = (ImageView)findViewById(R.id.finish_tv_finish);
    }

    /**
     * Sizes are given in dp and converted with dpToPx: the avatar is a 135 dp square and the sex
     * label sits 80 dp from the right edge, both vertically centered.
     */
    @Override
    protected void initData() {
        //头像上的图片
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(dpToPx(135),dpToPx(135));
        headParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headParams.rightMargin = dpToPx(80);
        headImage.setLayoutParams(headParams);

        //昵称输入框
        RelativeLayout.LayoutParams nickParams = new RelativeLayout.LayoutParams(dpToPx(560),RelativeLayout.LayoutParams.MATCH_PARENT);
        nickParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nickParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The same LayoutParams object is also given to phoneEdit below, so both fields share the
        // 560 dp width and rules, and any later change to nickParams affects both.
        nickEdit.setLayoutParams(nickParams);
        nickEdit.setPadding(0,0,dpToPx(80),0);
        //电话号码输入框
        phoneEdit.setLayoutParams(nickParams);
        phoneEdit.setPadding(0,0,dpToPx(80),0);
        //性别显示控件的属性
        RelativeLayout.LayoutParams sexParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        sexParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sexParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sexParams.rightMargin = dpToPx(80);
        sexText.setLayoutParams(sexParams);
    }

    @Override
    protected void afterViews() {
        final ProgressDialog progressDialog = new LoadingDialog(this);
        progressDialog.show();
        // The request runs on an io thread and its result is observed on the main thread, so the
        // subscriber can touch views; the loading dialog is handed to that subscriber.
        addSubscription(ApiServiceHolder.getInstance().getUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new UserInfoLoadSubscriber(this, progressDialog)));
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.setting_ll_back:
                finish();
                // Called right after finish() so that leaving this screen uses the slide-right
                // animation instead of the default.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.finish_rl_finish:
                //向服务器发送修改之后的数据
                String[] strings = user == null ? null : user.getAvatar().split("-");
                //帮这个对象进行赋值
                if (newAvatar == null) {
                    // This keeps updateUser from getting a null avatar argument.
                    newAvatar = "";
                }
                // The gender is read from the label text rather than from sex and converted back
                // to a code; both are set together in onEvent and showUserInfo.
                addSubscription(ApiServiceHolder.getInstance().updateUser(newAvatar, nickEdit.getText().toString(),
                        CommonUtils.genderToCode(sexText.getText().toString())).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(new UserInfoSaveSubscriber(this)));
                break;

            case R.id.person_rl_head:
                // Photos are written under the image dir, so the capture is not started without a
                // mounted SD card.
                if(!FileUtils.isSdCardMounted()) {
                    Toast.makeText(PersonalChangeActivity.this, "没有找到SD卡，请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // On IOException the assignment does not happen, and photoUri keeps its
                    // previous value.
                    photoUri = FileUtils.createFileUri(ImageUtils.getImageDir(), "people_head.jpg");
                } catch(IOException e) {
                    Toast.makeText(PersonalChangeActivity.this, "创建文件失败。", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtils.log("photoUri is " + photoUri);
                // The result comes back in onActivityResult with REQUEST_TAKE_PHOTO.
                ImageCropUtil.takePhoto(PersonalChangeActivity.this, photoUri);
                break;

            case R.id.personal_rl_sex_change:
                // The picker opens on the current sex, converted to its code; the choice arrives
                // later through onEvent.
                SexPickerDialog sexPickerDialog = SexPickerDialog.newInstance(SexPickerDialog.TYPE_USER, CommonUtils.genderToCode(sex));
                sexPickerDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom);
                sexPickerDialog.show(getSupportFragmentManager(), "choosepersonsex");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.log("photo uri is " + photoUri);
        outState.putParcelable(PHOTO_URI_KEY, photoUri);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so a SexSelectedEvent posted while the screen
        // is stopped is not received here.
        EventBus.getDefault().register(this);
    }

    /**
     * 处理性别选择框
     */
    public void onEvent(SexSelectedEvent event) {
        // Both the field and the label change, because the finish handler reads the label.
        sex = event.text;
        sexText.setText(event.text);
        if(!(event.text.equals(originalSex))) {
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("resultCode is " + resultCode);
        // A cancelled capture, pick or crop changes nothing.
        if(resultCode == RESULT_CANCELED) {
            return;
        }
        switch(requestCode) {
            // Crops the file the camera wrote to photoUri, passing 600 to cropImage.
            case ImageCropUtil.REQUEST_TAKE_PHOTO:
                LogUtils.log("photoUri is " + photoUri);
                ImageCropUtil.cropImage(this, photoUri, 600);
                break;

            case 2:
                // Crops only when the returned intent carries a data Uri; otherwise the result is
                // ignored.
                if(data != null && data.getData() != null) {
                    ImageCropUtil.cropImage(this, data.getData(), 600);
                }
                break;

            case ImageCropUtil.REQUEST_CROP:
                // Only a crop result code of 1 is handled. The cropped file at avatar_path is
                // shown, saved again as head.png in the image dir, then uploaded while the loading
                // indicator shows.
                if(resultCode == 1) {
                    String path = data.getStringExtra("avatar_path");
                    Bitmap bitmap = ImageUtils.loadBitmap(path);
                    headImage.setImageBitmap(bitmap);
                    // The file name is appended directly to the image dir string.
                    avatarFile = new File(ImageUtils.getImageDir() + "head.png");
                    ImageUtils.saveBitmap(bitmap, avatarFile);
                    showLoading();
                    addSubscription(ImageUtils.uploadImage(avatarFile, new UserAvatarUploadSubscriber(this)));

                }
                break;
        }
    }

    /**
     * Fills the views from the loaded user: the avatar URL is sized at dpToPx(100) and loaded by
     * Glide, and the gender code is turned into a name. The nick watcher is attached after
     * setText, so the initial fill does not trigger it; each call adds another watcher.
     */
    void showUserInfo(UserInfo userInfo) {
        user = userInfo.getUser();
        String avatarUrl = ImageUtils.getImageUrl(this, user.getAvatar(), dpToPx(100));
        Glide.with(this).load(avatarUrl).into(headImage);
        nick = user.getNick();
        this.avatar = user.getAvatar();
        nickEdit.setText(user.getNick());
        sex = CommonUtils.codeToGenderName(userInfo.getUser().getGender());
        sexText.setText(sex);
        originalSex = sex;
        nickEdit.addTextChangedListener(new NickTextWatcher(this));
    }
}
