// Stand-in for the SafeDK SDK's Logger, which no registry serves: it writes each line to Android's log.
package com.safedk.android.utils

import android.util.Log

object Logger {
    @JvmStatic
    fun d(message: String) {
        Log.d("SafeDK", message)
    }
}
