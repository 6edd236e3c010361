// Stand-in for the ad service, which is not rebuilt: it keeps whether an ad is loaded, and
// showNext uses a loaded ad up and logs that it would show it. It starts no activity.
package com.talrobex.handtoolsbook

import android.app.Activity
import android.content.Intent
import android.util.Log

object AdsManager {
    var loaded = false
        private set

    fun load(activity: Activity) {
        loaded = true
        Log.d("AdsManager", "ad loaded for ${activity.localClassName}")
    }

    fun showNext(activity: Activity, intent: Intent?) {
        if (!loaded) return
        loaded = false
        Log.d("AdsManager", "would show an ad over ${activity.localClassName} ($intent)")
    }
}
