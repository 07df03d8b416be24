package com.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送通知被点击: opens the app at WelcomeActivity with the notification's payload as "extra",
 * which it hands on to HomeActivity.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent welcome = new Intent(context, WelcomeActivity.class);
        welcome.putExtra("extra", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        welcome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(welcome);
    }
}
