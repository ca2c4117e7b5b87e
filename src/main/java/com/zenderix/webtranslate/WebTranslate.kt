/*
 * Starts crash reporting and analytics when the process starts, and keeps a reference to the
 * Application in a companion field. getInstance returns null until onCreate has run setInstance.
 */
package com.zenderix.webtranslate

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics

import io.fabric.sdk.android.Fabric

class WebTranslate : Application() {

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    companion object {
        private var instance: WebTranslate? = null

        val REQUEST_PERMISSION_WEB_TRANSLATE = 124

        val NOTIFICATION_BACK = 555

        private fun setInstance(instance: WebTranslate) {
            WebTranslate.instance = instance
        }

        @Synchronized
        fun getInstance(): WebTranslate? {
            return instance
        }

    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so MultiDex is installed before Fabric and
        // Firebase classes load.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        WebTranslate.setInstance(this)

        Fabric.with(this, Crashlytics())

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

    }
}
