/*
 * Builds the Leanback details overview row for an item and manages which action buttons it shows.
 * Each kind of action owns a fixed integer key in a SparseArrayObjectAdapter. Showing an action
 * writes an ItemAction at that key, and hiding one clears the key. Every adapter read and write is
 * posted to the Android main thread through the RxAndroid scheduler. updateActions recomputes
 * every slot from a list of calls to action and a my-list flag, while showStartWatchingAction,
 * updateMyList and updateWatchLive each adjust a single slot.
 */
package tv.vhx.tv.details

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.leanback.widget.Action
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.SparseArrayObjectAdapter
import com.vimeo.player.ott.models.Item
import io.reactivex.android.schedulers.AndroidSchedulers
import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.api.models.item.hasTrailer
import tv.vhx.api.models.item.MetadataHolder
import tv.vhx.controllers.access.AccessController
import tv.vhx.controllers.access.AccessResult
import tv.vhx.tv.details.presenter.ItemDetailsOneLineActionPresenter
import tv.vhx.ui.item.ItemContext
import tv.vhx.ui.item.action.CallToAction

/**
 * The Disposable returned by each scheduleDirect call is discarded, which is the return value this
 * lint suppression covers.
 */
@SuppressLint("CheckResult")
class ItemDetailsOverviewRow(
    val itemContext: ItemContext<*>
) : DetailsOverviewRow(itemContext.item) {

    init {
        // The sparse adapter orders its items by integer key, so the position constants in
        // ItemAction set the button order on screen and let one slot be replaced or cleared
        // without touching the others.
        actionsAdapter = SparseArrayObjectAdapter(ItemDetailsOneLineActionPresenter())
    }

    private val contextItem: Item
        get() = itemContext.item

    private fun setActionVisibility(itemAction: ItemAction, visibility: Boolean) {
        if (visibility) showAction(itemAction) else hideAction(itemAction)
    }

    private fun hideAction(itemAction: ItemAction) {
        hideActionAtPosition(itemAction.position)
    }

    private fun hideActionAtPosition(itemActionPosition: Int) {
        AndroidSchedulers.mainThread().scheduleDirect {
            // If actionsAdapter has been replaced by another adapter type, the cast yields null
            // and the scheduled work is dropped without error.
            val adapter = actionsAdapter as? SparseArrayObjectAdapter ?: return@scheduleDirect
            adapter.clear(itemActionPosition)
        }
    }

    private fun showAction(itemAction: ItemAction) {
        AndroidSchedulers.mainThread().scheduleDirect {
            val adapter = actionsAdapter as? SparseArrayObjectAdapter ?: return@scheduleDirect
            // Writing to a key that already holds an action replaces it, so a ResumeWatching
            // action at slot 0 overwrites a StartWatching one.
            adapter[itemAction.position] = itemAction
        }
    }

    fun showStartWatchingAction() {
        AndroidSchedulers.mainThread().scheduleDirect {
            val adapter = actionsAdapter as? SparseArrayObjectAdapter ?: return@scheduleDirect
            // Slot 0 is filled only when it is empty, so an action already there, such as
            // ResumeWatching or Subscribe, is kept.
            val currentCallToActionAtPosition = adapter.lookup(ItemAction.FIRST_CTA_POSITION)
            if (currentCallToActionAtPosition == null) {
                val action = ItemAction.TvCallToAction(CallToAction.StartWatching())
                adapter[action.position] = action
            }
        }
    }

    fun updateActions(ctaList: List<CallToAction>, isOnMyList: Boolean?) {
        // Metadata is shown only when the item is a MetadataHolder whose hasInteractiveMetadata is
        // true; a non-holder or a null flag hides it.
        setActionVisibility(ItemAction.Metadata, (contextItem as? MetadataHolder)?.hasInteractiveMetadata == true)

        if (contextItem.hasTrailer) {
            showAction(ItemAction.Trailer())
        } else {
            hideActionAtPosition(ItemAction.TRAILER_POSITION)
        }

        val mappedCta = ctaList.map { ItemAction.TvCallToAction(it) }

        // When several calls to action map to one slot, only the first in list order is shown. For
        // example, [Subscribe, Purchase] puts Subscribe at 0 and Purchase at 1. SetReminder maps
        // to Int.MAX_VALUE, so it matches neither slot and is never shown here.
        val firstAction = mappedCta.firstOrNull { it.position == ItemAction.FIRST_CTA_POSITION }
        if (firstAction != null) {
            showAction(firstAction)
        } else {
            hideActionAtPosition(ItemAction.FIRST_CTA_POSITION)
        }

        val secondAction = mappedCta.firstOrNull { it.position == ItemAction.SECOND_CTA_POSITION }
        if (secondAction != null) {
            showAction(secondAction)
        } else {
            hideActionAtPosition(ItemAction.SECOND_CTA_POSITION)
        }

        // Start over is offered at its own slot 2 whenever resume is in the list, whichever action
        // won slot 0.
        val hasCtaResumeWatching = ctaList.any { it is CallToAction.ResumeWatching }
        if (hasCtaResumeWatching) {
            showAction(ItemAction.StartOver())
        } else {
            hideActionAtPosition(ItemAction.START_OVER_POSITION)
        }

        updateMyList(isOnMyList)
    }

    fun updateMyList(isOnMyList: Boolean?) {
        val displayMyList = AccessController.checkMyList(itemContext) == AccessResult.Granted

        // Both a known membership state and granted access are required, so a null isOnMyList
        // hides the button even when access is granted.
        if (isOnMyList != null && displayMyList) {
            showAction(ItemAction.MyList(contextItem, isOnMyList))
        } else {
            hideActionAtPosition(ItemAction.MY_LIST_POSITION)
        }
    }

    fun updateWatchLive(isLive: Boolean) {
        if (isLive) {
            showAction(ItemAction.TvCallToAction(CallToAction.WatchLive()))
        } else {
            // Hiding clears slot 0 whatever occupies it, so a StartWatching or Subscribe action
            // there is removed as well.
            hideActionAtPosition(ItemAction.FIRST_CTA_POSITION)
        }
    }

    /**
     * Each ItemAction carries the adapter key it belongs at, an icon resource and a selected flag.
     * The private constructor limits subclasses to the nested types below.
     */
    abstract class ItemAction private constructor(
        id: Long,
        val position: Int,
        label: String,
        @DrawableRes val iconRes: Int,
        val isSelected: Boolean = false
    ) : Action(id, label, null) {
        /**
         * Positions are adapter keys and set display order, while IDs are Action ids. The
         * call-to-action ids run from 11 to 18, apart from the fixed-slot ids 2 to 5.
         */
        companion object {
            const val FIRST_CTA_POSITION = 0
            const val SECOND_CTA_POSITION = 1
            const val START_OVER_POSITION = 2
            const val TRAILER_POSITION = 3
            const val MY_LIST_POSITION = 4
            private const val METADATA_POSITION = 5

            const val MY_LIST_ID = 4L
            private const val START_OVER_ID = 2L
            private const val TRAILER_ID = 3L
            const val METADATA_ID = 5L

            private const val AUTHENTICATE_ID = 11L
            private const val RESUME_WATCHING_ID = 12L
            const val START_WATCHING_ID = 13L
            private const val SUBSCRIBE_ID = 14L
            private const val BUY_OR_RENT_ID = 15L
            private const val WATCH_LIVE_ID = 16L
            private const val SET_REMINDER_ID = 17L
            private const val HOW_TO_WATCH_ID = 18L
        }

        class StartOver : ItemAction(
            START_OVER_ID,
            START_OVER_POSITION,
            VHXApplication.getString(R.string.general_actions_start_over_button),
            R.drawable.tv_item_detail_start_over_icon
        )

        class Trailer : ItemAction(
            TRAILER_ID,
            TRAILER_POSITION,
            VHXApplication.getString(R.string.general_actions_trailer_button),
            R.attr.accentPlayIconDrawable
        )

        /**
         * The label is the add-to-list text in both states; only the icon and isSelected reflect
         * whether the item is already on the list.
         */
        class MyList(val item: Item, isOnMyList: Boolean) : ItemAction(
            MY_LIST_ID,
            MY_LIST_POSITION,
            VHXApplication.getString(R.string.general_actions_add_to_my_list_button),
            if (isOnMyList) R.attr.accentMyListRemoveIconDrawable else R.attr.accentMyListIconDrawable,
            isOnMyList
        )

        /**
         * A single shared instance serves every row, with an icon value of 0.
         */
        object Metadata : ItemAction(
            METADATA_ID,
            METADATA_POSITION,
            VHXApplication.getString(R.string.item_details_description_expand_button),
            0
        )

        /**
         * Both id and position are picked by exhaustive when expressions over the CallToAction
         * subtype. Every subtype except Purchase and SetReminder targets slot 0, so they replace
         * one another there.
         */
        class TvCallToAction(
            val callToAction: CallToAction
        ) : ItemAction(
            when (callToAction) {
                is CallToAction.Authenticate -> AUTHENTICATE_ID
                is CallToAction.StartWatching -> START_WATCHING_ID
                is CallToAction.Purchase -> BUY_OR_RENT_ID
                is CallToAction.ResumeWatching -> RESUME_WATCHING_ID
                is CallToAction.WatchLive -> WATCH_LIVE_ID
                is CallToAction.Subscribe -> SUBSCRIBE_ID
                is CallToAction.SetReminder -> SET_REMINDER_ID
                is CallToAction.HowToWatch -> HOW_TO_WATCH_ID
            },
            when (callToAction) {
                is CallToAction.Authenticate -> FIRST_CTA_POSITION
                is CallToAction.StartWatching -> FIRST_CTA_POSITION
                is CallToAction.Purchase -> SECOND_CTA_POSITION
                is CallToAction.ResumeWatching -> FIRST_CTA_POSITION
                is CallToAction.WatchLive -> FIRST_CTA_POSITION
                is CallToAction.Subscribe -> FIRST_CTA_POSITION
                // Reminders are placed outside the visible action slots
                is CallToAction.SetReminder -> Int.MAX_VALUE
                is CallToAction.HowToWatch -> FIRST_CTA_POSITION
            },
            callToAction.label,
            callToAction.iconResourceId
        )
    }
}
