/*
 * Shows a message dialog from the update_dialog layout in one of two modes. showConfirm offers OK
 * and cancel and closes on an outside tap. showPersistent offers OK only and cannot be cancelled.
 * This object listens to its own buttons and to the dialog's dismissal, forwarding OK to onConfirm
 * and dismissal to onDismissed when a listener is set. Sizes are scaled by a ScreenAdapter built
 * from the display metrics, and the context must be an Activity because the constructor casts it.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

import app.utils.ScreenAdapter;

public class UpdateDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Design sizes for the content text box in showConfirm, converted to pixels by toPixels.
     */
    private final static int DIALOG_CONTENT_WIDTH_DP = 620;
    private final static int DIALOG_CONTENT_HEIGHT_DP = 230;
    private Button okButton;
    private Button cancelButton;
    private ScreenAdapter screenAdapter;
    private UpdateDialogListener listener;
    private Context context;
    /**
     * Holds the dialog most recently shown by either method, and onClick dismisses that one.
     */
    private Dialog dialog;
    private TextView contentView;
    private TextView contentText;
    private String title;
    private String message;

    public interface UpdateDialogListener {
        void onConfirm();
        void onDismissed();
    }

    public UpdateDialog(Context context, UpdateDialogListener listener, String title, String message) {
        this.context = context;
        this.listener = listener;
        this.message = message;
        // The Activity's display metrics give ScreenAdapter the screen size and density it scales
        // against.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenAdapter = new ScreenAdapter(metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    /**
     * Converts a design dimension to this screen's size through ScreenAdapter.
     */
    public int toPixels(int dp) {
        return screenAdapter.scaleValue(dp);
    }

    public Dialog showConfirm() {
        dialog = new Dialog(context, R.style.loading_dialog_custom);
        // An outside tap still dismisses the dialog, so onDismiss and therefore onDismissed still
        // run.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        dialog.setContentView(R.layout.update_dialog);
        // Only this mode gives the content box the fixed scaled size; showPersistent keeps the
        // size from the layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixels(DIALOG_CONTENT_WIDTH_DP), toPixels(DIALOG_CONTENT_HEIGHT_DP));
        contentText = (TextView) dialog.findViewById(R.id.dialog_content_tv);
        contentText.setText(message);
        contentText.setLayoutParams(params);
        okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        cancelButton = (Button) dialog.findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(this);
        dialog.show();
        return dialog;
    }

    /**
     * Back and outside taps cannot close this dialog, and only the OK button is wired, so
     * confirming is the only way out.
     */
    public Dialog showPersistent() {
        dialog = new Dialog(context, R.style.loading_dialog_custom);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(this);
        dialog.setContentView(R.layout.update_dialog);
        contentText = (TextView) dialog.findViewById(R.id.dialog_content_tv);
        contentText.setText(message);
        okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        dialog.show();
        return dialog;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                // The listener gets onConfirm here and, through the dismissal, onDismissed as
                // well.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.cancle_btn:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }



    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        // This runs for OK, cancel, an outside tap and back alike, so onDismissed alone cannot
        // tell which one closed the dialog.
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
