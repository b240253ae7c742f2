/*
 * Callback for the push client's asynchronous alias call made in App.initPush: it writes one log
 * line when the call succeeds and another when it fails, and it does not inspect the token or the
 * error.
 */
package com.sylerix.staffy.walkthedog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import app.utils.LogUtils;

class AliasSetListener implements IMqttActionListener {
    final App app;

    AliasSetListener(App app){
        this.app=app;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        LogUtils.log("yunba setAlias succeed");
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable error) {
        LogUtils.log("setAlias Subscribe topic failed");
    }
}
