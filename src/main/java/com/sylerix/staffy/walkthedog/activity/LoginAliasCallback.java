/*
 * Listener for an MQTT action started from the login screen; success and failure each only write a
 * log line, and neither the token nor the throwable is inspected.
 */
package com.sylerix.staffy.walkthedog.activity;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import app.utils.LogUtils;

class LoginAliasCallback implements IMqttActionListener {
    final LoginActivity outerActivity;

    LoginAliasCallback(LoginActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        LogUtils.log("yunba setAlias succeed");
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
        LogUtils.log("setAlias Subscribe topic failed");
    }
}
