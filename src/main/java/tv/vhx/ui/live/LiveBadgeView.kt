/*
 * A text badge for a live broadcast, and the mapping from LiveInfo and the current time to its
 * state. setState picks one string per state, filling in an upcoming start as a local date and
 * time.
 */
package tv.vhx.ui.live

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import tv.vhx.R
import tv.vhx.api.models.live.LiveInfo

class LiveBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    sealed class State {
        object Live : State()
        class Upcoming(val startsAt: Long) : State()
        object Ended : State()
    }

    fun setState(state: State) {
        text = when (state) {
            State.Live -> context.getString(R.string.live_badge_live)
            is State.Upcoming -> context.getString(
                R.string.live_badge_upcoming,
                DateUtils.formatDateTime(context, state.startsAt, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
            )
            State.Ended -> context.getString(R.string.live_badge_ended)
        }
    }
}

/**
 * Live while the broadcast runs and when it starts before that; once it ended, Ended or no state.
 */
fun LiveInfo.toLiveBadgeViewState(showEnded: Boolean): LiveBadgeView.State? {
    // Read once, so both comparisons use one instant.
    val now = System.currentTimeMillis()
    return when {
        // Start is checked before end: with startsAt 1000 and endsAt 2000, now 500 is Upcoming,
        // 1500 is Live, and 2500 is Ended or null.
        now < startsAt -> LiveBadgeView.State.Upcoming(startsAt)
        now < endsAt -> LiveBadgeView.State.Live
        showEnded -> LiveBadgeView.State.Ended
        else -> null
    }
}
