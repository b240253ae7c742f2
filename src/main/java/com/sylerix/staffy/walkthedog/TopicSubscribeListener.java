/*
 * Callback for the topic subscription that App.initPush requests at startup. Each outcome only
 * writes a debug log line, and neither the token nor the error is examined.
 */
package com.sylerix.staffy.walkthedog;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class TopicSubscribeListener implements IMqttActionListener {

    final App app;

    TopicSubscribeListener(App app){
        this.app=app;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        Log.d("", "initYunBa Subscribe topic succeed");
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable error) {
        Log.d("", "initYunBa Subscribe topic failed");
    }
}
