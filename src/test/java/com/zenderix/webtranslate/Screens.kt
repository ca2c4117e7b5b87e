package com.zenderix.webtranslate

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Opens MainActivity as a browser's share of [text] does, or from the launcher when it is null. */
fun launch(text: String?): ActivityController<MainActivity> {
    val intent = if (text == null) {
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    } else {
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** Presses the translate button and returns the page it opened, or null. */
fun MainActivity.pressTranslate(): Intent? {
    findViewById<View>(R.id.btn_translate).performClick()
    return shadowOf(this).nextStartedActivity
}

/** ToastUtils shows from a new thread: idles the main looper until [done], for five seconds at most. */
fun waitUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The text of the toast that ToastUtils shows, once it has shown. */
fun latestToast(): String? {
    waitUntil { ShadowToast.getLatestToast() != null }
    return ShadowToast.getTextOfLatestToast()
}
