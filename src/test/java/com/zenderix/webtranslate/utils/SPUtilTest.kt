/*
 * Checks SPUtil's helpers over the app's SharedPreferences: typed put and get with defaults,
 * remove, contains, clear, and change listeners.
 */
package com.zenderix.webtranslate.utils

import android.content.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SPUtilTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun valuesAreStoredRemovedAndClearedAndListenersHearOnlyWhileRegistered() {
        val heard = mutableListOf<String?>()
        // Records each key it is told about, so the order of the changes can be checked at the
        // end.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> heard.add(key) }
        SPUtil.registerOnSharedPreferenceChangeListener(app, listener)

        SPUtil.putInt(app, "n", 7)
        SPUtil.putString(app, "s", "text")
        SPUtil.putBoolean(app, "b", true)
        assertEquals(7, SPUtil.getInt(app, "n", 0))
        assertEquals("text", SPUtil.getString(app, "s", ""))
        assertTrue(SPUtil.getBoolean(app, "b", false))
        // A key that was never stored returns the given default.
        assertEquals("none", SPUtil.getString(app, "missing", "none"))

        SPUtil.remove(app, "n")
        assertFalse(SPUtil.contains(app, "n"))
        assertTrue(SPUtil.contains(app, "s"))
        SPUtil.unregisterOnSharedPreferenceChangeListener(app, listener)
        SPUtil.clear(app, "")
        assertFalse(SPUtil.contains(app, "s"))
        // The listener hears the three puts and the removal of n. The clear comes after it is
        // unregistered, so the listener does not hear it.
        assertEquals(listOf("n", "s", "b", "n"), heard)
    }
}
