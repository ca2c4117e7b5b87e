/*
 * Stand-in for the Fabric SDK that starts the Crashlytics kit, which no registry here serves:
 * plain, it starts nothing.
 */
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    fun with(context: Context, vararg kits: Any) {}
}
