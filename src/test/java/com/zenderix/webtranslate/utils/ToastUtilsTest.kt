/*
 * Checks that ToastUtils shows a new text on the same Toast object instead of creating another,
 * whether the text is given as a string or as a resource id.
 */
package com.zenderix.webtranslate.utils

import com.zenderix.webtranslate.R
import com.zenderix.webtranslate.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastUtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theLatestTextShowsOnOneReusedToast() {
        ToastUtils.showTextToast(app, "first")
        // The toast is shown from another thread, so the test idles the main looper until the text
        // arrives.
        waitUntil { ShadowToast.getTextOfLatestToast() == "first" }
        val first = ShadowToast.getLatestToast()

        ToastUtils.showTextToast(app, R.string.no_url)
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(app.getString(R.string.no_url), ShadowToast.getTextOfLatestToast())
        // The second show counts as the second shown toast but uses the same object, with only its
        // text changed.
        assertSame(first, ShadowToast.getLatestToast())
    }
}
