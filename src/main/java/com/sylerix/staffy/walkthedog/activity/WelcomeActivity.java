/*
 * Full-screen splash screen that shows a fixed welcome image and, one second after creation, hands
 * over to WelcomeSubscriber through an Rx timer registered with addSubscription.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sylerix.staffy.walkthedog.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class WelcomeActivity extends BaseActivity{
    private ImageView adImage;
    private static final String TAG = "WelcomeActivity";
    private boolean isFirstLaunch = true;
    private static final int SPLASH_FLAG= 1;

    private static final int SPLASH_CODE = 0xe2;
    private static final String KEY_IS_OPENED = "is_opened";
    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for this window and is set before the layout is
        // inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_welcome);

        initAdImage();
        // Observable.timer emits a single 0 after one second on RxJava's computation scheduler, so
        // WelcomeSubscriber is called off the main thread.
        addSubscription(
                Observable.timer(1, TimeUnit.SECONDS)
                        .subscribe(new WelcomeSubscriber(this))
        );

    }

    private void initAdImage() {
        adImage = (ImageView) findViewById(R.id.ad);

        adImage.setImageResource(R.mipmap.welcome);
    }

}
