/*
 * Checks ToolUtils: the mail and share chooser intents and their string extras, and formatting
 * seconds as hours, minutes and seconds. It also covers turning a 0x-prefixed hex code into a
 * character, blank-string checks, rendering an HTML asset to text, and the geocoder lookup with
 * its fallback message.
 */
package com.zenderix.webtranslate.utils

import android.content.Intent
import com.zenderix.webtranslate.R
import com.zenderix.webtranslate.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowGeocoder

@RunWith(RobolectricTestRunner::class)
class ToolUtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mailAndShareOpenAChooserWhoseIntentCarriesTheStrings() {
        // The mail and share helpers start activities, so they need a real activity whose started
        // intents the shadow can record.
        val activity = launch(null).get()

        ToolUtils.sendMail(activity)
        // The chooser wraps the actual mail intent in EXTRA_INTENT, and the recipients and body
        // are read from that inner intent.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        assertEquals(app.getString(R.string.mail_send), mail.getStringExtra(Intent.EXTRA_TITLE))
        val mailInner = mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf(app.getString(R.string.mail_to)), mailInner.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(app.getString(R.string.mail_body), mailInner.getStringExtra(Intent.EXTRA_TEXT))

        ToolUtils.shareApp(activity)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(app.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_TITLE))
        val shareInner = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shareInner.action)
        assertEquals(app.getString(R.string.share_subject), shareInner.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(app.getString(R.string.share_body), shareInner.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun textHelpersOnTheirExamplesAndEdges() {
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, and each field is padded to two digits.
        assertEquals("01 : 02 : 05", ToolUtils.getDurationString(3725))
        assertEquals("00 : 00 : 00", ToolUtils.getDurationString(0))
        // 360059 seconds is 100 hours, 0 minutes and 59 seconds. Hours are not capped, so they
        // take three digits here.
        assertEquals("100 : 00 : 59", ToolUtils.getDurationString(360059))

        // With the 0x prefix the hex value becomes one character, written as two UTF-16 units.
        // Without the prefix the text is returned unchanged.
        assertEquals("\uD83D\uDE00", ToolUtils.getEmojiByUnicode("0x1F600"))
        assertEquals("1F600", ToolUtils.getEmojiByUnicode("1F600"))

        assertTrue(ToolUtils.checkStringEmpty(null))
        assertTrue(ToolUtils.checkStringEmpty(""))
        // Text that is only spaces and line breaks counts as empty, while text with anything else
        // inside does not.
        assertTrue(ToolUtils.checkStringEmpty("  \n"))
        assertFalse(ToolUtils.checkStringEmpty(" a "))
    }

    @Test
    fun htmlFromAnAssetAndAddressFromTheGeocoderFallBackWhenThereIsNone() {
        assertEquals("Made by Zenderix", ToolUtils.setTextFromHtml(app, "about.html").toString().trim())
        // A missing asset gives empty text instead of an error.
        assertEquals("", ToolUtils.setTextFromHtml(app, "missing.html").toString())

        // Robolectric's geocoder is present but finds no address, so the result is an empty
        // string. Once it is marked absent, the fixed message is returned.
        assertEquals("", ToolUtils.getAddressByLocation(app, 25.03, 121.56))
        ShadowGeocoder.setIsPresent(false)
        assertEquals("Sorry! Geocoder service not Present.", ToolUtils.getAddressByLocation(app, 25.03, 121.56))
    }
}
