/*
 * Robolectric tests of ListItemCardView and ListItemThumbnailView. Binding an item context fills
 * in the title, the description and the badges, the lock, the duration and the live badge. clear
 * resets a view so that, once rebound, it carries nothing from the earlier item. Watched progress
 * reaches the thumbnail through PlayStateController and the main looper, so those checks idle the
 * looper before asserting.
 */
package tv.vhx.tv.presenter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.api.models.ExtraFile
import tv.vhx.api.models.collection.Collection
import tv.vhx.api.models.collection.ThumbnailType
import tv.vhx.api.models.live.LiveEvent
import tv.vhx.api.models.live.LiveInfo
import tv.vhx.api.models.product.OTTProduct
import tv.vhx.api.models.video.Video
import tv.vhx.controllers.PlayStateController
import tv.vhx.controllers.access.AccessController
import tv.vhx.stubs.idle
import tv.vhx.tv.utils.ListItemThumbnailView
import tv.vhx.ui.access.ProductAccessInfo
import tv.vhx.ui.item.ContextParent
import tv.vhx.ui.item.ItemContext
import tv.vhx.util.Branded

@RunWith(RobolectricTestRunner::class)
class ListItemCardViewTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Taken once so that the live windows below are fixed around it: liveVideo runs from a minute
     * before to a minute after now, so it is live during the test.
     */
    private val now = System.currentTimeMillis()
    /**
     * 3723 s is 1 h 2 min 3 s, shown as "62 min" on the card and as "1:02:03" on the thumbnail.
     */
    private val video = Video(11, "The Engine", 3723.seconds, parentName = "Machines")
    private val liveVideo = Video(12, "Launch", Duration.ZERO, live = LiveInfo(now - 60_000, now + 60_000, "From the pad"))

    /**
     * Sets the thumbnail type and width each card needs before it is bound.
     */
    private fun card() = ListItemCardView(context).apply {
        thumbnailType = ThumbnailType.DEFAULT
        cardWidth = 320
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility

    private fun ListItemCardView.texts() = text(R.id.card_title) to text(R.id.card_description)

    private fun ListItemCardView.image() = findViewById<ImageView>(R.id.item_thumb).drawable

    @Test
    fun `each kind of item shows its title and subtitle`() {
        // With no showParent flag the subtitle is the duration; with it, the parent name.
        assertEquals("The Engine" to "62 min", card().apply { bind(ItemContext(video)) }.texts())
        assertEquals("The Engine" to "Machines", card().apply { bind(ItemContext(video), showParent = true) }.texts())
        // A live video shows its live description instead of its zero duration.
        assertEquals("Launch" to "From the pad", card().apply { bind(ItemContext(liveVideo)) }.texts())
        // A collection's subtitle comes from its item count: 12 gives "12 videos".
        assertEquals("Shorts" to "12 videos", card().apply { bind(ItemContext(Collection(2, "Shorts", 12))) }.texts())
        assertEquals("All access" to "", card().apply { bind(ItemContext(OTTProduct(3, "All access", 40))) }.texts())

        val extraFile = card().apply { bind(ItemContext(ExtraFile(4, "Script", "pdf", "The shooting script"))) }
        assertEquals("Script" to "The shooting script", extraFile.texts())
        // The file format is shown with a leading dot and made visible.
        assertEquals(".pdf" to View.VISIBLE, extraFile.text(R.id.card_file_format) to extraFile.shown(R.id.card_file_format))
    }

    @Test
    fun `a product access card shows its label and count badge without the lock, until recycled`() {
        // Badge cases: 120 is capped as "100+", exactly 50 gives "50+", and 49 is shown as it is.
        for ((count, badge) in listOf(120 to "100+", 50 to "50+", 49 to "49")) {
            // The second argument of ProductAccessInfo shows as the subtitle.
            val card = card().apply { bind(ProductAccessInfo(OTTProduct(3, "All access", count), "Yours")) }
            assertEquals("All access" to "Yours", card.texts())
            assertEquals(badge, card.text(R.id.product_items_count_badge))
            assertEquals(View.GONE, card.shown(R.id.lock))
            // Clearing and rebinding with a plain item must hide the count badge, so a recycled
            // card doesn't show the old badge.
            card.clear()
            card.bind(ItemContext(video))
            assertEquals(View.INVISIBLE, card.shown(R.id.product_items_count_badge))
        }
    }

    @Test
    fun `the view-all and empty cards show their art, a selected card the focus colour`() {
        val viewAll = card().apply { bindViewAll() }
        assertEquals(View.VISIBLE, viewAll.shown(R.id.card_view_more_text))
        // assertSame checks that the card uses the shared companion drawable instance, not a copy.
        assertSame(ListItemCardView.viewAllDrawable, viewAll.image())
        assertSame(ListItemCardView.placeholderDrawable, card().apply { bindEmpty() }.image())

        // Selection alone, without any bind, switches the content background to the brand focus
        // colour and the title to white.
        val selected = card().apply { isSelected = true }
        assertEquals(Branded.focusColor, (selected.findViewById<View>(R.id.card_content).background as ColorDrawable).color)
        assertEquals(Color.WHITE, selected.findViewById<TextView>(R.id.card_title).currentTextColor)
    }

    @Test
    fun `a thumbnail shows the lock, the duration and the live badge`() {
        val thumbnail = ListItemThumbnailView(context)
        // Without login, a default, non-details thumbnail shows both the lock and the duration.
        thumbnail.bind(ItemContext(video), ThumbnailType.DEFAULT)
        assertEquals(View.VISIBLE to View.VISIBLE, thumbnail.shown(R.id.lock) to thumbnail.shown(R.id.item_duration))
        assertEquals("1:02:03", thumbnail.text(R.id.item_duration))

        // clear takes the type of the next bind; a square details thumbnail hides the lock and the
        // duration.
        thumbnail.clear(ThumbnailType.SQUARE)
        thumbnail.bind(ItemContext(video), ThumbnailType.SQUARE, isDetailsThumbnail = true)
        assertEquals(View.INVISIBLE to View.INVISIBLE, thumbnail.shown(R.id.lock) to thumbnail.shown(R.id.item_duration))

        VHXApplication.preferences.isLoggedIn = true
        // Unlocks product 7, so a video bound in that product's context shows no lock.
        AccessController.unlockedProductIds += 7L
        thumbnail.bind(ItemContext(liveVideo, ContextParent.Product(7)), ThumbnailType.DEFAULT)
        assertEquals(View.INVISIBLE, thumbnail.shown(R.id.lock))
        assertEquals(View.VISIBLE to "LIVE", thumbnail.shown(R.id.live_badge_view) to thumbnail.text(R.id.live_badge_view))

        // An event that starts an hour from now gets a badge that begins "Starts " instead of
        // "LIVE".
        thumbnail.bind(ItemContext(LiveEvent(13, "Final", LiveInfo(now + 3_600_000, now + 7_200_000, null))), ThumbnailType.DEFAULT)
        assertEquals(true, thumbnail.text(R.id.live_badge_view).startsWith("Starts "))
        VHXApplication.signOut()
    }

    @Test
    fun `a thumbnail follows the watched progress until cleared`() {
        val thumbnail = ListItemThumbnailView(context)
        val progressBar = thumbnail.findViewById<ProgressBar>(R.id.item_progress)
        thumbnail.bind(ItemContext(video), ThumbnailType.DEFAULT)
        idle()
        // No watched percent has been recorded yet, so the bar stays hidden.
        assertEquals(View.INVISIBLE, progressBar.visibility)

        PlayStateController.updateWatchedPercent(video.id, 40)
        idle()
        assertEquals(View.VISIBLE to 40, progressBar.visibility to progressBar.progress)

        // After clear, the 80 % update no longer reaches the bar, which keeps 40.
        thumbnail.clear()
        PlayStateController.updateWatchedPercent(video.id, 80)
        idle()
        assertEquals(40, progressBar.progress)
    }
}
