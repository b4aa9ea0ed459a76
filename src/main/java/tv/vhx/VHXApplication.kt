/*
 * Keeps the application context in a static property and exposes, through it, the settings stored
 * in a private shared preferences file. onCreate has to run before anything reads context,
 * preferences or getString, since the lateinit context throws until it is set. Each read of
 * preferences builds a new Preferences over the same named store, so values outlive instances, and
 * setters commit asynchronously with apply. signOut clears both flags and the unlocked product
 * set, and restart relaunches the leanback launch activity in a new task.
 */
package tv.vhx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import tv.vhx.controllers.access.AccessController

class VHXApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else can read it; a read before this throws
        // UninitializedPropertyAccessException.
        context = this
    }

    /**
     * The user's stored settings.
     */
    class Preferences(context: Context) {
        /**
         * The file name is the same every time, so separate instances share one store.
         */
        private val sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

        var isLoggedIn: Boolean
            get() = sharedPreferences.getBoolean(IS_LOGGED_IN, false)
            set(value) = sharedPreferences.edit().putBoolean(IS_LOGGED_IN, value).apply()

        var isBrowsingEnabled: Boolean
            get() = sharedPreferences.getBoolean(IS_BROWSING_ENABLED, false)
            set(value) = sharedPreferences.edit().putBoolean(IS_BROWSING_ENABLED, value).apply()

        /**
         * The site API's address, the one in the app's resources unless a QA build set another.
         */
        var baseUrl: String
            get() = sharedPreferences.getString(BASE_URL, null) ?: defaultBaseUrl
            set(value) = sharedPreferences.edit().putString(BASE_URL, value).apply()
    }

    companion object {
        private const val IS_LOGGED_IN = "is_logged_in"
        private const val IS_BROWSING_ENABLED = "is_browsing_enabled"
        private const val BASE_URL = "base_url"

        lateinit var context: Context
            private set

        val preferences: Preferences
            get() = Preferences(context)

        private val defaultBaseUrl: String
            get() = getString(R.string.default_base_url)

        /**
         * Compares strings, so storing the default URL itself reads as not QA.
         */
        val isUsingQaServer: Boolean
            get() = preferences.baseUrl != defaultBaseUrl

        fun getString(@StringRes resId: Int): String = context.getString(resId)

        fun signOut() {
            preferences.isLoggedIn = false
            preferences.isBrowsingEnabled = false
            AccessController.unlockedProductIds.clear()
        }

        /**
         * Starts the app again from its launcher activity in a new task.
         */
        fun restart(activity: Activity) {
            val launchIntent = activity.packageManager.getLeanbackLaunchIntentForPackage(activity.packageName)
            activity.startActivity(Intent.makeRestartActivityTask(launchIntent?.component))
            activity.finish()
        }
    }
}
