/*
 * Reacts to connectivity broadcasts by checking the active network. No network shows a long toast
 * saying the network is unavailable. A mobile connection shows a dialog warning that further use
 * costs data charges. Wi-Fi and any other type show nothing.
 */
package com.talrilia.yougudashi.receive;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo == null) {
            Toast.makeText(context,"当前网络不可用", Toast.LENGTH_LONG).show();
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage("您当前不在wifi环境下，继续使用将会产生流量费用")
                            .setNegativeButton("朕知道了", null)
                            .create();
                    // Touching outside the dialog also closes it, besides its single acknowledge
                    // button.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    break;
            }
        }
    }


}
