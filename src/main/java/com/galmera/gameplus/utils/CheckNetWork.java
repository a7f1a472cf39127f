/*
 * Reports connectivity through the platform ConnectivityManager, either as one of three int codes
 * using the context held by EnvUtil or as a boolean for a given activity.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetWork {

    public static final int TYPE_NET_WORK_DISABLED = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    public static int getNetworkType() {
        // Starts at TYPE_MOBILE, so an active network that is neither mobile nor Wi-Fi, such as
        // Ethernet, is also reported as TYPE_MOBILE.
        int netType = TYPE_MOBILE;
        try {
            final Context context = EnvUtil.getApplicationContext();
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return TYPE_NET_WORK_DISABLED;
            }

            NetworkInfo info = connectivity.getActiveNetworkInfo();

            // No active network, or one that is not available, gives TYPE_NET_WORK_DISABLED.
            if (info != null && info.isAvailable()) {

                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netType = TYPE_MOBILE;

                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = TYPE_WIFI;

                }
            } else {
                netType = TYPE_NET_WORK_DISABLED;
            }
        } catch (Exception e) {
            // fall back to reporting a mobile connection
        }
        return netType;
    }

    /**
     * True as soon as any network, not only the active one, is CONNECTED; a missing service or
     * list gives false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
