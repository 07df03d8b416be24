// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush). The push service lives outside the app, so
// this only gives the install a registration id: init() creates a random id once and keeps it in
// the "jpush" SharedPreferences; getRegistrationID() returns it, or "" while none exists. The
// constants name the broadcast that the push service sends when a notification is opened.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";

    private JPushInterface() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        synchronized (JPushInterface.class) {
            if (prefs.getString(KEY_ID, "").length() == 0) {
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
                prefs.edit().putString(KEY_ID, id).commit();
            }
        }
    }

    public static String getRegistrationID(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
