/*
 * Robolectric tests of the details row's action list and of the one-line action presenter that
 * draws each action as a button. The row builds its actions from a list of calls to action and a
 * My List flag, and later calls either replace that set or change only its first slot. Labels are
 * always read after the main looper is idled, so queued adapter changes have landed. The presenter
 * test binds several actions in turn onto one view holder, so each bind must overwrite what the
 * last one set.
 */
package tv.vhx.tv.details

import android.view.ContextThemeWrapper
import android.widget.Button
import android.widget.FrameLayout
import androidx.leanback.widget.Action
import com.vimeo.player.ott.models.video.metadata.SearchableMetadataImpl
import kotlin.time.Duration.Companion.minutes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.api.models.video.Video
import tv.vhx.stubs.idle
import tv.vhx.tv.details.presenter.ItemDetailsOneLineActionPresenter
import tv.vhx.ui.item.ItemContext
import tv.vhx.ui.item.action.CallToAction

@RunWith(RobolectricTestRunner::class)
class ItemDetailsOverviewRowTest {

    /**
     * Shared by the first and third tests; unlike the guest test's video, it has a trailer URL and
     * a metadata entry.
     */
    private val video = Video(1, "The Engine", 62.minutes, trailerUrl = "trailer.mp4", metadata = listOf(SearchableMetadataImpl("director", "Ada")))

    private fun ItemDetailsOverviewRow.labels(): List<String> {
        // Idles first so that adapter updates posted to the main looper are applied before the
        // adapter is read.
        idle()
        return (0 until actionsAdapter.size()).map { (actionsAdapter.get(it) as Action).label1.toString() }
    }

    @Test
    fun `the actions of a logged-in user's item in slot order`() {
        // Set before the row is built; the expected list below has My List, which the guest test's
        // list lacks.
        VHXApplication.preferences.isLoggedIn = true
        val row = ItemDetailsOverviewRow(ItemContext(video))
        // Two calls to action and a false My List flag give six labels: the two given first, in
        // order, then Start over, Trailer, My List and More.
        row.updateActions(listOf(CallToAction.ResumeWatching, CallToAction.Purchase), isOnMyList = false)
        assertEquals(listOf("Resume watching", "Buy or rent", "Start over", "Trailer", "My List", "More"), row.labels())

        // While Resume watching is showing, this leaves the first slot as it is.
        row.showStartWatchingAction()
        assertEquals("Resume watching", row.labels().first())
        // Once watch-live is turned off, the purchase action moves to the front, and only then
        // does showStartWatchingAction put Start watching first.
        row.updateWatchLive(false)
        assertEquals("Buy or rent", row.labels().first())
        row.showStartWatchingAction()
        assertEquals("Start watching", row.labels().first())

        // Replaces the whole set: SetReminder adds no label here, and a null flag gives no My List
        // entry.
        row.updateActions(listOf(CallToAction.SetReminder), isOnMyList = null)
        assertEquals(listOf("Trailer", "More"), row.labels())
    }

    @Test
    fun `a guest has no My List`() {
        val row = ItemDetailsOverviewRow(ItemContext(Video(2, "Night Market", 15.minutes)))
        // Even with the flag true, Authenticate yields only Sign in, and no My List.
        row.updateActions(listOf(CallToAction.Authenticate), isOnMyList = true)
        assertEquals(listOf("Sign in"), row.labels())
    }

    @Test
    fun `the presenter shows an action's label and its icon`() {
        val presenter = ItemDetailsOneLineActionPresenter()
        // The parent carries the TV theme so that the presenter inflates its button with that
        // theme's styles.
        val holder = presenter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Tv)))
        val button = holder.view as Button
        // Each pair is an action and the drawable resource expected as its start icon; MyList's
        // boolean picks the remove or the add icon.
        for ((action, icon) in listOf(
            ItemDetailsOverviewRow.ItemAction.MyList(video, true) to R.drawable.my_list_remove_icon,
            ItemDetailsOverviewRow.ItemAction.MyList(video, false) to R.drawable.my_list_add_icon,
            ItemDetailsOverviewRow.ItemAction.StartOver() to R.drawable.tv_item_detail_start_over_icon
        )) {
            presenter.onBindViewHolder(holder, action)
            assertEquals(action.label1 to action.isSelected, button.text to button.isSelected)
            assertEquals(icon, shadowOf(button.compoundDrawablesRelative[0]).createdFromResId)
        }
        // Binding Metadata after the icon actions checks that the reused button drops the previous
        // icon.
        presenter.onBindViewHolder(holder, ItemDetailsOverviewRow.ItemAction.Metadata)
        assertEquals("More" to null, button.text to button.compoundDrawablesRelative[0])
    }
}
