// Stand-in for the Yunba push SDK client: no connection is made; subscribe and setAlias report
// success (posted to the main looper, with a null token) and acknowledge only logs.
package push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

public final class PushClient {
    public static final String ACTION_MESSAGE = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String ACTION_PRESENCE = "io.yunba.android.PRESENCE_RECEIVED_ACTION";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_MESSAGE = "message";

    private static final String TAG = "PushClient";

    private PushClient() {
    }

    public static void init(Context context) {
    }

    public static void subscribe(Context context, String[] topics, IMqttActionListener listener) {
        succeed(listener);
    }

    public static void setAlias(Context context, String alias, IMqttActionListener listener) {
        succeed(listener);
    }

    public static void acknowledge(Context context, String messageId, String topic) {
        Log.d(TAG, "acknowledge " + messageId + " on " + topic);
    }

    private static void succeed(final IMqttActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(null);
            }
        });
    }
}
