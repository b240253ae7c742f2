// Stand-in for the Umeng feedback SDK: startFeedbackActivity() shows the welcome text in a dialog
// (or a toast when the context is not an activity); nothing is sent anywhere.
package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {
    private final Context context;
    private String welcomeInfo = "";

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void setWelcomeInfo(String welcomeInfo) {
        this.welcomeInfo = welcomeInfo == null ? "" : welcomeInfo;
    }

    public void startFeedbackActivity() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            new AlertDialog.Builder(context)
                    .setMessage(welcomeInfo)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            Toast.makeText(context, welcomeInfo, Toast.LENGTH_LONG).show();
        }
    }
}
