/*
 * Thumbnail view for a list or grid item that loads the item's image with Glide and overlays a
 * lock icon, a live badge, a duration label, a play-progress bar and an item-count badge. The view
 * inflates its layout once and keeps references to the child views. bind picks the image by
 * thumbnail type and sets the overlays from the item's kind and access state. It does not reset
 * overlays it leaves untouched, such as the duration label or count badge, so a recycled view
 * should go through clear() first. clear() hides everything, shows the grid icon and drops the
 * play-state subscriptions that bind collected.
 */
package tv.vhx.tv.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.api.models.collection.ThumbnailType
import tv.vhx.api.models.item.listThumbnailOrBlank
import tv.vhx.api.models.item.squareThumbnailOrBlank
import tv.vhx.api.models.item.verticalThumbnailOrBlank
import tv.vhx.api.models.item.isLocked
import tv.vhx.api.models.live.LiveEvent
import tv.vhx.api.models.live.liveInfo
import tv.vhx.api.models.video.Video
import tv.vhx.api.models.video.getFormattedDuration
import tv.vhx.controllers.PlayStateController
import tv.vhx.controllers.access.AccessController
import tv.vhx.ui.item.ContextParent
import tv.vhx.ui.item.ItemContext
import tv.vhx.ui.live.LiveBadgeView
import tv.vhx.ui.live.toLiveBadgeViewState
import tv.vhx.util.imaging.GlideApp
import tv.vhx.util.ui.AspectRatioImageView
import tv.vhx.util.ui.theme.ThemeManager

class ListItemThumbnailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The cross-fade duration, in milliseconds.
         */
        private const val CROSS_FADE_DURATION = 200
        private val CROSS_FADE_FACTORY = DrawableCrossFadeFactory.Builder(CROSS_FADE_DURATION).setCrossFadeEnabled(true).build()
        /**
         * The false argument turns off cross-fading, so the new image fades in over the old
         * drawable without the old one fading out.
         */
        private val CROSS_FADE_TRANSITION = DrawableCrossFadeTransition(CROSS_FADE_DURATION, false)

        /**
         * Resolved once, on first use, from the application context and shared by all instances.
         */
        private val defaultPlaceholder: Int by lazy {
            ThemeManager.getPlaceholderDrawable(VHXApplication.context)
        }
    }

    /**
     * Holds the play-state subscriptions made in bind; only clear() releases them, and the
     * container stays usable afterwards.
     */
    private val compositeDisposable = CompositeDisposable()
    private val thumbnailImageView: AspectRatioImageView
    private val liveBadgeView: LiveBadgeView
    private val progressBar: ProgressBar
    private val itemDuration: TextView
    private val lockView: View
    private val itemsCountBadgeView: TextView

    init {
        // Inflating with this view as root attaches the layout's children directly to it.
        View.inflate(context, R.layout.view_vhx_list_item_thumbnail, this)

        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        thumbnailImageView = findViewById(R.id.item_thumb)
        liveBadgeView = findViewById(R.id.live_badge_view)
        progressBar = findViewById(R.id.item_progress)
        itemDuration = findViewById(R.id.item_duration)
        lockView = findViewById(R.id.lock)
        itemsCountBadgeView = findViewById(R.id.product_items_count_badge)
    }

    fun clear(thumbnailType: ThumbnailType = ThumbnailType.DEFAULT) {
        lockView.visibility = View.INVISIBLE
        liveBadgeView.visibility = View.INVISIBLE
        progressBar.visibility = View.INVISIBLE
        itemDuration.visibility = View.INVISIBLE
        itemsCountBadgeView.visibility = View.INVISIBLE
        thumbnailImageView.aspectRatio = thumbnailType.aspectRatio
        thumbnailImageView.setImageResource(R.drawable.ic_grid)
        // clear() rather than dispose(), so the same container can collect the subscriptions of
        // the next bind.
        compositeDisposable.clear()
    }

    fun bind(itemContext: ItemContext<*>, thumbnailType: ThumbnailType, forceCrossFade: Boolean = true, isDetailsThumbnail: Boolean = false) {
        val item = itemContext.item

        thumbnailImageView.aspectRatio = thumbnailType.aspectRatio

        // DEFAULT and any other type fall back to the list thumbnail.
        val imageUrl = when (thumbnailType) {
            ThumbnailType.SQUARE -> item.squareThumbnailOrBlank
            ThumbnailType.VERTICAL -> item.verticalThumbnailOrBlank
            else -> item.listThumbnailOrBlank
        }

        // The request is built on the application context, so its lifecycle follows the
        // application rather than an activity.
        val glideRequest = GlideApp.with(thumbnailImageView.context.applicationContext)
                .load(imageUrl)
                .placeholder(defaultPlaceholder)

        // When forceCrossFade is true, the lambda ignores the data source, so the fade runs even
        // for images from the memory cache. When it is false, Glide's factory decides, and by
        // default it skips the fade for cache hits.
        when (forceCrossFade) {
            true -> glideRequest.transition(DrawableTransitionOptions.with { _, _ -> CROSS_FADE_TRANSITION })
            false -> glideRequest.transition(DrawableTransitionOptions.withCrossFade(CROSS_FADE_FACTORY))
        }.into(thumbnailImageView)

        val isProductParent = itemContext.parent is ContextParent.Product
        // A null parent or id counts as not unlocked.
        val isProductUnlocked = itemContext.parent?.id?.let(AccessController::isProductUnlocked) ?: false
        // Example: a locked item under a Product parent whose product is unlocked shows no lock.
        // The same item under a non-product parent shows the lock unless this is a details
        // thumbnail.
        lockView.visibility = if (!isDetailsThumbnail && !(isProductParent && isProductUnlocked) && itemContext.isLocked()) View.VISIBLE else View.INVISIBLE

        when (item) {
            is Video -> {
                if (item.isLiveVideo) {
                    liveBadgeView.visibility = View.VISIBLE
                    item.liveInfo?.let {
                        it.toLiveBadgeViewState(false)?.let {
                            liveBadgeView.setState(it)
                        }
                    }
                } else {
                    liveBadgeView.visibility = View.INVISIBLE
                    val formattedDuration = item.getFormattedDuration()
                    // Duration is shown only for DEFAULT thumbnails with a non-blank value;
                    // otherwise the label keeps whatever visibility it had before.
                    if (thumbnailType == ThumbnailType.DEFAULT) {
                        if (!formattedDuration.isBlank()) {
                            itemDuration.text = formattedDuration
                            if (itemDuration.visibility != View.VISIBLE) {
                                itemDuration.visibility = View.VISIBLE
                            }
                        }
                    }

                    // The progress bar follows the stored play state for this video until clear()
                    // disposes the subscription.
                    PlayStateController.syncWithPlayStateFor(progressBar, item.id)
                            .addTo(compositeDisposable)
                }
            }

            is LiveEvent -> {
                // On a details thumbnail the badge is hidden, but its state is still updated.
                liveBadgeView.visibility = if (isDetailsThumbnail) View.INVISIBLE else View.VISIBLE
                item.liveInfo?.let { liveInfo ->
                    liveInfo.toLiveBadgeViewState(false)?.let {
                        liveBadgeView.setState(it)
                    }
                }
            }
        }
    }

    fun forceHideLock() {
        // GONE also frees the lock's layout space; the next bind sets the lock back to VISIBLE or
        // INVISIBLE.
        lockView.visibility = View.GONE
    }

    fun setItemsCount(itemsCount: Int) {
        // Counts are capped into buckets. For example, 120 gives "100+", 75 gives "50+" and 49
        // gives "49".
        val itemsCountString = when {
            itemsCount >= 100 -> "100+"
            itemsCount >= 50 -> "50+"
            else -> itemsCount.toString()
        }

        itemsCountBadgeView.visibility = View.VISIBLE
        itemsCountBadgeView.text = itemsCountString
    }

    fun setImageDrawable(drawable: Drawable?) {
        // Sets the image directly, without going through a Glide request or placeholder.
        thumbnailImageView.setImageDrawable(drawable)
    }
}
