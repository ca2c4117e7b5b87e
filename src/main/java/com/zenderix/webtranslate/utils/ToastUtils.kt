/*
 * Shows messages through one reused Toast. A background thread posts to a main-looper Handler,
 * which either swaps the text on the existing toast or creates the toast once, 100 px above the
 * bottom.
 */
package com.zenderix.webtranslate.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

object ToastUtils {

    private var toast: Toast? = null
    private val handler = Handler(Looper.getMainLooper())

    fun showMessage(act: Context, msg: String, len: Int) {
        Thread(Runnable {
            handler.post {
                if (toast != null) {
                    toast!!.setText(msg)
                } else {
                    // Duration, gravity and context are fixed here on the first call, so len and
                    // the context passed on later calls have no effect.
                    toast = Toast.makeText(act, msg, len)
                    toast!!.setGravity(Gravity.BOTTOM, 0, 100)
                }
                toast!!.show()
            }
        }).start()
    }

    fun showTextToast(context: Context, resId: Int) {
        showTextToast(context,context.getString(resId))
    }
    fun showTextToast(context: Context, msg: String) {
        showMessage(context, msg, Toast.LENGTH_SHORT)
    }
}
