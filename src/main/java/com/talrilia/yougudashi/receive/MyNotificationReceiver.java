/*
 * Turns a broadcast into an app launch. If the app is running, it opens InfosActivity in a new
 * task. Otherwise it starts the package's launcher activity and passes the intent's "extra" string
 * inside a Bundle under "extraBundle".
 */
package com.talrilia.yougudashi.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.yougudashi.activity.InfosActivity;
import com.talrilia.yougudashi.util.Utils;

@Deprecated
public class MyNotificationReceiver extends BroadcastReceiver{
    /** Called when the BroadcastReceiver gets an Intent it's registered to receive */
	@Override
    public void onReceive(Context context, Intent intent) {
        String alert = intent.getStringExtra("extra");

        if (Utils.isAppRunning(context)) {
            Intent intentMessage = new Intent(context, InfosActivity.class);
            intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentMessage);
        } else {
            Intent runActivity = context.getPackageManager().getLaunchIntentForPackage("com.talrilia.yougudashi");
            // RESET_TASK_IF_NEEDED lets the platform reset an existing task to its root when
            // bringing it forward, instead of resuming wherever it was left.
            runActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString("extra", alert);
            runActivity.putExtra("extraBundle", bundle);
            context.startActivity(runActivity);
        }
    }
}
