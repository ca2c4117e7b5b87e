/*
 * Reports whether the device is online, using the system ConnectivityManager for each check; one
 * check looks only at the Wi-Fi network, the other at whichever network is active.
 */
package com.zenderix.webtranslate.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtils {

    private fun getConnectivityManager(context: Context): ConnectivityManager {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun isWifiConnected(context: Context): Boolean {
        val networkInfo = getConnectivityManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // A missing NetworkInfo counts as not connected, the same as one that is present but not
        // connected.
        return networkInfo != null && networkInfo.isConnected
    }

    fun isNetConnected(context: Context): Boolean {
        val networkInfo = getConnectivityManager(context).activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
