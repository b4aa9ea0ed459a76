/*
 * Call to action kinds, each resolving its label from string resources through the application
 * context on every read.
 */
package tv.vhx.ui.item.action

import androidx.annotation.StringRes
import tv.vhx.R
import tv.vhx.VHXApplication

/**
 * What an item's details offer first. The icon is a drawable or a theme attribute naming one, 0
 * for none.
 */
sealed class CallToAction(@StringRes private val labelRes: Int, val iconResourceId: Int = 0) {

    /**
     * Needs the application to have been created first.
     */
    val label: String
        get() = VHXApplication.getString(labelRes)

    object Authenticate : CallToAction(R.string.call_to_action_authenticate)
    /**
     * StartWatching and WatchLive are classes, so each use is a new instance, while the others are
     * singletons; match on type, not on identity.
     */
    class StartWatching : CallToAction(R.string.call_to_action_start_watching, R.attr.accentPlayIconDrawable)
    object Purchase : CallToAction(R.string.call_to_action_purchase)
    object ResumeWatching : CallToAction(R.string.call_to_action_resume_watching, R.attr.accentPlayIconDrawable)
    class WatchLive : CallToAction(R.string.call_to_action_watch_live, R.attr.accentPlayIconDrawable)
    object Subscribe : CallToAction(R.string.call_to_action_subscribe)
    object SetReminder : CallToAction(R.string.call_to_action_set_reminder)
    object HowToWatch : CallToAction(R.string.call_to_action_how_to_watch)
}
