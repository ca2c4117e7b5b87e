package com.zenderix.webtranslate

import android.widget.Spinner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: runs WebTranslate under Robolectric, the Android host here. It shares the text given
 * as -Dshare with the app (or opens it from the launcher when none is given), prints the screen,
 * presses the translate button and prints the page that opened or the toast. Its name is outside
 * the test patterns, so only `mvn -q test -Dtest=Launch` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        val activity = launch(System.getProperty("share")).get()
        for ((label, id) in listOf("Translate from" to R.id.spinner_sl, "Translate into" to R.id.spinner_tl)) {
            val spinner = activity.findViewById<Spinner>(id)
            println("$label: ${spinner.selectedItem} (${spinner.count} languages)")
        }
        val opened = activity.pressTranslate()
        println(if (opened != null) "Opened: ${opened.action} ${opened.data}" else "Toast: ${latestToast()}")
    }
}
