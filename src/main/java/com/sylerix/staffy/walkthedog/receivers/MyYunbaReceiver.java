/*
 * Receives broadcasts from the push client and turns each message broadcast into either an in-app
 * event or a system notification. The payload is parsed as JSON: the "msg" string becomes the
 * content, and "extras.type" selects one of two groups of handling. In each group the code checks
 * whether MainActivity is the top activity. If it is, it posts an EventBus event for the running
 * UI; if not, it shows a notification through MessageNotificationHelper. Every message broadcast
 * ends with an acknowledgement to PushClient for its topic, while presence broadcasts are only
 * logged.
 */
package com.sylerix.staffy.walkthedog.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import events.RequestRedsEvent;
import events.UpdateMessagesEvent;

import app.utils.AppInfoUtils;
import app.utils.LogUtils;
import app.utils.MessageNotificationHelper;

import de.greenrobot.event.EventBus;

import push.PushClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyYunbaReceiver extends BroadcastReceiver {

    private final static String TYPE_CODE_FIRST = "1000";
    private final static String TYPE_CODE_SECOND = "1001";
    @Override
    public void onReceive(Context context, Intent intent) {

        // The top-activity state is read here only for the log. It is read again in each branch
        // below, so the logged value and the value that decides the branch come from separate
        // reads.
        LogUtils.log("intent action is "+intent.getAction()+", isTopActivity is "+ AppInfoUtils.isTopActivity(AppInfoUtils.getTopTask(context), context.getPackageName(), "com.sylerix.staffy.walkthedog.activity.MainActivity"));
        LogUtils.log("intent action packagename is "+ context.getPackageName());

        if (PushClient.ACTION_MESSAGE.equals(intent.getAction())) {

            // Debug dump of the extras. Each extra is read with getString, so an extra of another
            // type logs as null instead of its value.
            for(String key :intent.getExtras().keySet()){
                LogUtils.log("Key=" +key +", content=" +intent.getExtras().getString(key));
            }

            String topic = intent.getStringExtra(PushClient.EXTRA_TOPIC);
            String msg = intent.getStringExtra(PushClient.EXTRA_MESSAGE);
            StringBuilder sb = new StringBuilder("Received message from server: ")
                    .append(PushClient.EXTRA_TOPIC).append(" = ").append(topic).append(" ")
                    .append(PushClient.EXTRA_MESSAGE).append(" = ").append(msg);
            LogUtils.log("intent extras is " +sb);
            boolean isHandled = true;
            String type = "";
            // 消息体为 JSON，"msg" 为内容，"extras.type" 决定处理方式
            try {
                // msg is replaced before type is read. A payload that has "msg" but no
                // "extras.type" therefore keeps the parsed content while type stays at its initial
                // value. A payload that is not JSON keeps its raw text in msg. In both cases
                // handling carries on after the stack trace is printed.
                JSONObject _jsonObject = new JSONObject(msg);
                msg = _jsonObject.getString("msg");
                type = _jsonObject.getJSONObject("extras").getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // First group. When MainActivity is on top, the UI gets an UpdateMessagesEvent, and a
            // notification is also shown only for the type tested in the inner check. When
            // MainActivity is not on top, a notification is shown and no event is posted.
            if (type.equals("")
                    || type.equals("")
                    || type.equals("")){
                if (AppInfoUtils.isTopActivity(AppInfoUtils.getTopTask(context),
                        context.getPackageName(), "com.sylerix.staffy.walkthedog.activity.MainActivity")){
                    if (type.equals("")){
                        isHandled = MessageNotificationHelper.notifyMessage(context, topic, msg);
                    }
                    EventBus.getDefault().post(new UpdateMessagesEvent(type, msg));
                }else {
                    isHandled = MessageNotificationHelper.notifyMessage(context, topic, msg);
                }
            }else if (type.equals("") || type.equals("")
                    || type.equals("")){
                // Second group. When MainActivity is on top, a RequestRedsEvent goes to the UI and
                // no notification is shown. Otherwise notifyMessageOrSkip decides whether to
                // notify. A type that matches neither group gets no event and no notification, but
                // it is still acknowledged below.
                if (AppInfoUtils.isTopActivity(AppInfoUtils.getTopTask(context),
                        context.getPackageName(), "com.sylerix.staffy.walkthedog.activity.MainActivity")){
                    EventBus.getDefault().post(new RequestRedsEvent(type, msg));
                }else {
                    isHandled = MessageNotificationHelper.notifyMessageOrSkip(context, topic, msg);
                }
            }

            if (isHandled) {
                PushClient.acknowledge(context, "" , topic);
            } else {
                PushClient.acknowledge(context, "", topic);
            }

        } else if (PushClient.ACTION_PRESENCE.equals(intent.getAction())) {
            // Presence broadcasts are only logged: no event, notification or acknowledgement
            // follows.
            String topic = intent.getStringExtra(PushClient.EXTRA_TOPIC);
            String msg = intent.getStringExtra(PushClient.EXTRA_MESSAGE);
            StringBuilder sb = new StringBuilder("Received message presence: ")
                    .append(PushClient.EXTRA_TOPIC).append(" = ").append(topic).append(" ")
                    .append(PushClient.EXTRA_MESSAGE).append(" = ").append(msg);

            LogUtils.log("PRESENCE_RECEIVED_ACTION intent extras is " +sb);
        }
    }

    private void handleIntent(Context context, Intent intent){

    }
}
