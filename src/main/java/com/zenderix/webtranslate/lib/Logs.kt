/*
 * Writes an error-level message under the given tag to the Android log.
 */
package com.zenderix.webtranslate.lib

import android.util.Log

object Logs {

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
