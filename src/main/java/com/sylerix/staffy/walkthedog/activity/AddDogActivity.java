/*
 * Screen for creating a dog profile. Taps open a sex picker, a date picker, the breed chooser or
 * the camera. Choices come back either as EventBus events or through onActivityResult, which
 * chains capture, crop and upload of the avatar. The confirm button sends the collected fields to
 * createDog on an IO thread. The result is handled on the main thread by AddDogSubscriber, and
 * saveDogAndFinish stores the new dog and returns to MainActivity.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.customview.DatePickerDialog;
import com.sylerix.staffy.walkthedog.customview.ToastUtil;
import com.sylerix.staffy.walkthedog.model.BaseModel.Dog;
import com.sylerix.staffy.walkthedog.model.DogInfo;

import de.greenrobot.event.EventBus;

import app.dialog.SexPickerDialog;

import events.BreedSelectedEvent;
import events.UpdateDataEvent;
import events.SexSelectedEvent;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.network.ApiServiceHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.utils.CommonUtils;
import app.utils.FileUtils;
import app.utils.ImageCropUtil;
import app.utils.ImageUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;

public class AddDogActivity extends BaseSwipeActivity implements View.OnClickListener{
    private static final String TAG = "AddDogActivity";
    private ImageView sureButton;
    private EditText nameInput;
    private Uri photoUri;
    /**
     * Bundle key that carries photoUri across recreation while the camera app is in front.
     */
    private static final String PHOTO_URI_KEY = "photo_uri";
    private LinearLayout birthdayLayout;
    private LinearLayout sexLayout;
    private LinearLayout breedLayout;
    private TextView breedLabel;
    private TextView breedText;
    private CircleImageView avatarView;
    private TextView sexText;
    /**
     * Display text of the chosen sex, set only by the SexSelectedEvent handler.
     */
    private String sexValue="";
    private File avatarFile;
    private FrameLayout mainLayout;
    private TextView nameLabel;
    private Bitmap avatarBitmap;
    private String breedCode;
    private String breedName;
    private String breedCodeText;
    /**
     * Gender code derived from sexValue; this is the value actually sent to createDog.
     */
    private String sexCode="";

    String birthday;
    /*birthday*/
    int year,month,day;
    TextView birthdayText;
    String avatarSign;
    /**
     * Created with this activity and handed to every DatePickerDialog opened from the birthday
     * row.
     */
    private DatePickerDialog.BirthdayPickListener birthdayListener=new AddDogDateListener(this);
    /*sex*/
    private String dogGender;
    private String dogName;
    String photoPath;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setContentView already runs initViews, initData and initListeners. Calling them
        // again below runs each a second time, so they must stay safe to repeat.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dog);
        if (savedInstanceState == null) {
            photoUri = null;
        } else {
            // Restored so that a camera result arriving after the activity was recreated still
            // crops the file that was just written.
            photoUri = savedInstanceState.getParcelable(PHOTO_URI_KEY);
        }
        initViews();
        initData();
        initListeners();
        // Registration must happen before the breed and sex pickers post their events, or those
        // events would be missed. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        sureButton= (ImageView) findViewById(R.id.add_dog_sure);
        mainLayout= (FrameLayout) findViewById(R.id.add_dog_fm_main);
        sexLayout= (LinearLayout) findViewById(R.id.add_dog_ll_sex);
        sexText= (TextView) findViewById(R.id.add_dog_tv_sex);
        sexText.setTextColor(getResources().getColor(R.color.main_font_black));
        // Seeds year, month and day before any click can open the date picker.
        initDate();
        nameInput= (EditText) findViewById(R.id.add_dog_ed_input);
        birthdayLayout= (LinearLayout) findViewById(R.id.add_dog_ll_brithday);
        birthdayText=(TextView)findViewById(R.id.add_dog_tv_brithday);
        breedLayout= (LinearLayout) findViewById(R.id.add_dog_ll_breed);
        breedText= (TextView) findViewById(R.id.add_dog_tv_breed);
        avatarView= (CircleImageView) findViewById(R.id.add_dog_cir_heead);
    }
    private void initDate(){
        // Reads today's date. For example, on 5 March the fields become 2024-style year, month 2
        // and day 5.
        Calendar calendar= Calendar.getInstance(Locale.CHINA);
        Date date=new Date();
        calendar.setTime(date);
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        day=calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void initListeners() {
          sureButton.setOnClickListener(this);
          birthdayLayout.setOnClickListener(this);
          breedLayout.setOnClickListener(this);
          avatarView.setOnClickListener(this);
          sexLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_dog_ll_sex:
                // The current sexCode is handed to the picker, and the picker's choice returns
                // through onEvent(SexSelectedEvent).
                SexPickerDialog sexPickerDialog= SexPickerDialog.newInstance(SexPickerDialog.TYPE_PET, sexCode);
                sexPickerDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom);
                sexPickerDialog.show(getSupportFragmentManager(), "choosesex");
                break;
            case R.id.add_dog_ll_brithday:
                new DatePickerDialog(this,birthdayListener,year,month,day).show();
                break;
            case R.id.add_dog_ll_breed:
                // The chosen breed does not come back as an activity result; it arrives as a
                // BreedSelectedEvent.
                startActivity(new Intent(AddDogActivity.this,ChooseBreedSecActivity.class));
                break;
            case R.id.add_dog_cir_heead:
                // Without mounted external storage no photo file can be created, so the flow stops
                // before the camera is launched.
                if (!FileUtils.isSdCardMounted()) {
                    Toast.makeText(this
                            , "", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 照片文件的Uri
                try {
                    // Each tap points at the same head.jpeg in the image directory. If creating it
                    // fails, the method returns and the camera never starts without a target.
                    photoUri = FileUtils.createFileUri(ImageUtils.getImageDir(), "head.jpeg");
                } catch (IOException e) {
                    Toast.makeText(this, "创建文件失败。", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageCropUtil.takePhoto(this, photoUri);
                break;
            case R.id.add_dog_sure:
                dogName=nameInput.getText().toString();
                if (sexValue.equals("")){
                    sexValue="";
                }else if (sexValue.equals("")){
                    sexValue="";
                }
                // avatarSign and birthday are not assigned anywhere in this class. They are
                // package-visible, and if nothing sets them they are sent as null. The request is
                // added to the activity's subscriptions so that it is cancelled in onDestroy.
                addSubscription(ApiServiceHolder.getInstance().createDog(
                        nameInput.getText().toString(),
                        sexCode,
                        avatarSign,
                        breedCode,
                        birthday
                ).observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribe(new AddDogSubscriber(this))
                 );
                break;
        }
    }
    /**
     * breedName comes from the last BreedSelectedEvent rather than from the server reply, so it is
     * null if no breed was picked. The totals are reset to empty strings, UpdateDataEvent(true) is
     * posted to the bus, and then the activity finishes.
     */
    void saveDogAndFinish(DogInfo dogInfo){
        Dog dog=dogInfo.getDog();
        PrefsUtil.putString(this, "", dog.getNick());
        PrefsUtil.putString(this, "dog_gender", dog.getGender());
        PrefsUtil.putString(this, "dog_avatar", dog.getAvatar());
        PrefsUtil.putString(this, "", dog.getDog_breed_fci());
        PrefsUtil.putString(this, "dog_breed", breedName);
        PrefsUtil.putString(this, "format_born_at", dog.getFormat_born_at());
        PrefsUtil.putString(this, "", "");
        PrefsUtil.putString(this, "", dog.getId());

        PrefsUtil.putString(this, "format_total_mileage", "");
        PrefsUtil.putString(this, "format_total_DURATION", "");
        PrefsUtil.putString(this, "fomat_money", "");
        EventBus.getDefault().post(new UpdateDataEvent(true));

        ToastUtil.show(this, "狗狗添加成功");
        startActivity(new Intent(AddDogActivity.this,MainActivity.class));
        finish();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate. Without it, a recreated activity would receive the
        // camera result with photoUri null.
        outState.putParcelable(PHOTO_URI_KEY, photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("onActivityResult requestCode is " + requestCode);
        // A cancelled result is dropped for every request code before the switch runs.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode){
            case ImageCropUtil.REQUEST_TAKE_PHOTO:
                //相机返回
                ImageCropUtil.cropImage(this, photoUri,600);
                break;
            case 2:
                //相册返回
                if (null != data) {
                    Uri uri = data.getData();
                    ImageCropUtil.cropImage(this,uri,600);
                }
                break;
            case ImageCropUtil.REQUEST_CROP:
                //剪切返回
                if (resultCode==1){
                    Bitmap avatarBmp= ImageUtils.loadBitmap(data.getStringExtra("avatar_path"));
                    avatarView.setImageBitmap(avatarBmp);
                    avatarFile=new File(ImageUtils.getImageDir()+"head.png");
                    ImageUtils.saveBitmap(avatarBmp, avatarFile);
                    showLoading();
                    addSubscription(ImageUtils.uploadImage(avatarFile,new ImageUploadSubscriber(this)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered by EventBus because the activity is registered. The fci code becomes breedCode,
     * which is sent to createDog.
     */
    public void onEvent(BreedSelectedEvent breedEvent){
        breedName=breedEvent.name;
        breedText.setText(breedEvent.name);
        breedCode=breedEvent.fci;
        breedCodeText=breedCode+"";
    }
    public void onEvent(SexSelectedEvent sexEvent){
        sexValue=sexEvent.text;
        // Converts the picker's display text into the code stored in sexCode, which is both sent
        // to the server and passed back to the picker the next time it opens.
        sexCode= CommonUtils.genderToCode(sexValue);
        sexText.setText(sexEvent.text);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed
        // activity. The base class then unsubscribes any pending requests.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
