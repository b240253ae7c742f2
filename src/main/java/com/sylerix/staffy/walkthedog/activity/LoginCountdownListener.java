/*
 * Drives the get-code button label from an integer countdown animation, showing the remaining
 * seconds on each frame.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.animation.ValueAnimator;

class LoginCountdownListener implements ValueAnimator.AnimatorUpdateListener {
    final LoginActivity outerActivity;

    LoginCountdownListener(LoginActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        outerActivity.getCodeButton.setText(value + "s");
        // At 0 the "0s" just set is replaced by the retry label, so the button reads 2s, 1s, then
        // 重新获取.
        if (value == 0) {
            outerActivity.getCodeButton.setText("重新获取");
        }
    }
}
