/*
 * Shows a progress dialog with a custom layout, a rotating image and an optional message on a
 * transparent window. Its views are bound in onCreate, which runs during the first show(). For
 * that reason show() calls super.show() before it starts the rotation on loadingImage. The message
 * is set only by the three-argument constructor, and neither constructor lets a tap outside close
 * the dialog.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

public class LoadingDialog extends ProgressDialog {
    private int pendingCount = 0;
    private AnimationDrawable frameAnimation;
    private Context context;

    private ImageView loadingImage;
    private String message;
    private String subtitle;
    private TextView loadingText;
    private int level;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String message, int level) {
        super(context);
        this.context = context;
        this.message = message;
        this.level = level;
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        showMessage();
        // The transparent window background leaves only the layout's own drawing visible around
        // the content.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
    }

    private void showMessage(){
        // Without a message, the text view keeps the visibility given by the layout.
        if (this.message != null){
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(this.message);
        }
    }



    @Override
    public void show() {
        super.show();
        // Setting a linear interpolator replaces any interpolator from the resource, so the image
        // turns at a constant speed.
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        this.loadingImage.startAnimation(animation);

    }

    public void setStatus(String value) {

    }


    private void bindViews() {
        // Must run before showMessage and before the animation in show(), since both use the views
        // bound here.
        this.setContentView(R.layout.progress_dialog);
        this.loadingText = (TextView) findViewById(R.id.loadingTv);
        this.loadingImage = (ImageView) findViewById(R.id.iv_loading);
    }


}
