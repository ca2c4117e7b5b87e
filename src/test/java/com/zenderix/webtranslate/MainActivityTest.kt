/*
 * Drives MainActivity under Robolectric from a launcher open or a shared text, and checks what the
 * activity shows and what it opens. The helpers launch, pressTranslate and latestToast from
 * Screens.kt build the activity, press the button and read the toast. The languages come from the
 * database file named by FirebaseDatabase.FILE_PROPERTY, so one test points that property
 * elsewhere to make the read fail. Network state is set on the shadow ConnectivityManager before
 * launch. Saved language choices are wiped after every test so that no test starts from another
 * test's selections.
 */
package com.zenderix.webtranslate

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import android.view.View
import android.widget.Spinner
import com.google.firebase.database.FirebaseDatabase
import com.zenderix.webtranslate.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveSettingsAsFound() {
        // Without this, the selections saved in theChosenLanguagesComeBackOnTheNextStart would
        // change the default selections that other tests expect.
        SPUtil.clear(app, "")
    }

    private fun MainActivity.spinner(id: Int) = findViewById<Spinner>(id)

    /**
     * Reads every entry through the adapter position, so a test can compare whole lists and not
     * just the selected item.
     */
    private fun Spinner.items() = (0 until count).map { getItemAtPosition(it).toString() }

    @Test
    fun startsAndFillsBothSpinnersInDatabaseOrderAtTheDefaultPositions() {
        val activity = launch(null).get()

        assertSame(app, WebTranslate.getInstance())
        // The loading overlay is hidden once the language lists have been filled.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl).visibility)
        val source = activity.spinner(R.id.spinner_sl)
        val target = activity.spinner(R.id.spinner_tl)
        assertEquals(listOf("Detect language", "Afrikaans", "Arabic"), source.items().take(3))
        assertEquals(30, source.count)
        // The target list has one entry fewer than the source list, and "Detect language" appears
        // only in the source.
        assertEquals(29, target.count)
        assertEquals("Detect language", source.selectedItem)
        assertEquals("French", target.selectedItem)
    }

    @Test
    fun anUnreadableDatabaseLeavesTheLoadingOverlayAndNoLists() {
        val setting = System.getProperty(FirebaseDatabase.FILE_PROPERTY)
        // A file that does not exist makes the read fail, so the listener is cancelled and the
        // spinners are never filled.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "missing.json")
        try {
            val activity = launch(null).get()

            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl).visibility)
            assertEquals(0, activity.spinner(R.id.spinner_sl).count)
        } finally {
            // Puts back the previous file so that later tests read the real language data.
            System.setProperty(FirebaseDatabase.FILE_PROPERTY, setting)
        }
    }

    @Test
    fun aLinkSharedOnANewOpenIsCutToItsLastHttpAndTranslated() {
        val activity = launch("read this https://example.org/a?q=1&x=2#top").get()

        val opened = activity.pressTranslate()!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The text before the link is dropped, and the link is percent-encoded into u. "Detect
        // language" gives sl=auto and the default French gives tl=fr.
        assertEquals("https://translate.google.com/translate?hl=auto&sl=auto&tl=fr" +
                "&u=https%3A%2F%2Fexample.org%2Fa%3Fq%3D1%26x%3D2%23top", opened.dataString)
        // Decoding u gives back the link unchanged, so none of its ?, & or # characters are lost.
        assertEquals("https://example.org/a?q=1&x=2#top", opened.data!!.getQueryParameter("u"))
        // single() fails unless the activity logged the whole shared text exactly once under this
        // tag.
        val logged = ShadowLog.getLogsForTag("web action 1 data").single()
        assertEquals(Log.ERROR to "read this https://example.org/a?q=1&x=2#top", logged.type to logged.msg)
    }

    @Test
    fun aLinkSharedWithTheRunningActivityArrivesThroughOnNewIntentAndTextWithoutTheMarkerStaysWhole() {
        val controller = launch(null)
        val activity = controller.get()
        // Index 2 is Arabic, as the list order checked above shows, and it becomes sl=ar. Index 11
        // in the target list becomes tl=en.
        activity.spinner(R.id.spinner_sl).setSelection(2)
        activity.spinner(R.id.spinner_tl).setSelection(11)

        // Pausing, delivering the intent and resuming is how a share reaches an activity that is
        // already running.
        controller.pause()
                .newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "example.org/b"))
                .resume()

        // Text without http is kept whole and only encoded, so "/" becomes %2F.
        assertEquals("https://translate.google.com/translate?hl=auto&sl=ar&tl=en&u=example.org%2Fb",
                activity.pressTranslate()!!.dataString)
    }

    @Test
    fun withoutASharedLinkTheButtonOpensNothingAndSaysSo() {
        val activity = launch(null).get()

        assertNull(activity.pressTranslate())
        // A launcher open carries no shared text, so pressing the button opens nothing and shows
        // no_url.
        assertEquals(app.getString(R.string.no_url), latestToast())
    }

    @Test
    fun withoutANetworkNothingLoadsOrOpensAndWifiAloneIsEnough() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.setActiveNetworkInfo(null)
        // Both the active network and Wi-Fi are cleared, so both connectivity checks report
        // offline.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)

        val offlineController = launch("https://example.org/a")
        val offline = offlineController.get()
        assertEquals(app.getString(R.string.no_internet), latestToast())
        assertEquals(0, offline.spinner(R.id.spinner_sl).count)
        // latestToast waits until a toast exists. Resetting makes it wait for the next toast
        // rather than return the old one.
        ShadowToast.reset()
        assertNull(offline.pressTranslate())
        assertEquals(app.getString(R.string.no_internet), latestToast())
        ShadowToast.reset()
        offlineController.pause()
                .newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/a"))
                .resume()
        assertEquals(app.getString(R.string.no_internet), latestToast())

        // Only Wi-Fi becomes connected while the active network stays null, which shows that Wi-Fi
        // alone counts as online.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        ShadowToast.reset()
        assertNull(offline.pressTranslate())
        // This activity never loaded its languages while offline, so even with Wi-Fi it says
        // no_language instead of opening a page.
        assertEquals(app.getString(R.string.no_language), latestToast())
        val onWifi = launch("https://example.org/a").get()
        // A fresh launch on Wi-Fi alone loads all 30 source languages.
        assertEquals(30, onWifi.spinner(R.id.spinner_sl).count)
        assertEquals("https://example.org/a", onWifi.pressTranslate()!!.data!!.getQueryParameter("u"))
    }

    @Test
    fun theChosenLanguagesComeBackOnTheNextStart() {
        val first = launch(null)
        // Index 4 is Bulgarian in the source list and index 20 is Italian in the target list.
        first.get().spinner(R.id.spinner_sl).setSelection(4)
        first.get().spinner(R.id.spinner_tl).setSelection(20)
        // Destroying the activity fully makes the next launch a new start that must read the saved
        // choices back.
        first.pause().stop().destroy()

        val again = launch(null).get()
        assertEquals("Bulgarian", again.spinner(R.id.spinner_sl).selectedItem)
        assertEquals("Italian", again.spinner(R.id.spinner_tl).selectedItem)
    }
}
