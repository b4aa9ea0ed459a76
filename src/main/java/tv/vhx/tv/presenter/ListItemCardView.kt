/*
 * Renders a focusable Leanback card for one list item: a thumbnail sized from cardWidth and
 * thumbnailType, a title, a subtitle chosen by the item's type, and an optional file-format label.
 * Both constructors inflate the overlay layout, find the child views and build a default and a
 * selected colour pair once. setSelected then swaps the content background and text colours
 * between those pairs. thumbnailType must be assigned before any bind or clear call, because each
 * of them reads it.
 */
package tv.vhx.tv.presenter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseCardView
import kotlin.math.roundToInt
import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.api.models.ExtraFile
import tv.vhx.api.models.collection.Collection
import tv.vhx.api.models.collection.ThumbnailType
import tv.vhx.api.models.collection.formattedCount
import tv.vhx.api.models.item.listThumbnailOrBlank
import tv.vhx.api.models.live.liveInfo
import tv.vhx.api.models.product.OTTProduct
import tv.vhx.api.models.video.Video
import tv.vhx.api.models.video.formattedSuffixed
import tv.vhx.extension.debugLog
import tv.vhx.tv.utils.ListItemThumbnailView
import tv.vhx.ui.access.ProductAccessInfo
import tv.vhx.ui.item.ItemContext
import tv.vhx.util.Branded
import tv.vhx.util.ui.theme.ThemeManager

class ListItemCardView : BaseCardView {

    /**
     * Assigned by setCardBackgroundColors during construction; if one is null, the content
     * background is removed for that state.
     */
    private var defaultBackgroundColorDrawable: ColorDrawable? = null
    private var selectedBackgroundColorDrawable: ColorDrawable? = null

    /**
     * Each list is built from ThemeManager.getTextColor applied to the matching background colour,
     * either transparent or the branded focus colour.
     */
    private var defaultTextColorStateList: ColorStateList? = null
    private var selectedTextColorStateList: ColorStateList? = null

    private val titleTextView: TextView
    private val viewMoreTextView: TextView
    private val subtitleTextView: TextView
    private val fileFormatTextView: TextView
    private val thumbnailView: ListItemThumbnailView
    private val cardContent: View
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var thumbnailType: ThumbnailType
    /**
     * Thumbnail width in pixels; the height is this divided by the aspect ratio, so 320 with a
     * 16:9 ratio gives 180. The default of 0 gives a zero-size thumbnail.
     */
    var cardWidth = 0

    /**
     * The findViewById lookups only work after inflate has attached the overlay children to this
     * view.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_tv_list_item_card_overlay, this)
        isFocusable = true
        isFocusableInTouchMode = true
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        thumbnailView = findViewById(R.id.card_thumb)
        fileFormatTextView = findViewById(R.id.card_file_format)
        titleTextView = findViewById(R.id.card_title)
        viewMoreTextView = findViewById(R.id.card_view_more_text)
        subtitleTextView = findViewById(R.id.card_description)
        cardContent = findViewById(R.id.card_content)

        // This must run after the lookups, because it immediately styles cardContent and the text
        // views.
        setCardBackgroundColors()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_tv_list_item_card_overlay, this)
        isFocusable = true
        isFocusableInTouchMode = true
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        thumbnailView = findViewById(R.id.card_thumb)
        fileFormatTextView = findViewById(R.id.card_file_format)
        titleTextView = findViewById(R.id.card_title)
        viewMoreTextView = findViewById(R.id.card_view_more_text)
        subtitleTextView = findViewById(R.id.card_description)
        cardContent = findViewById(R.id.card_content)

        setCardBackgroundColors()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateCardBackgroundColor()
    }

    private fun updateCardBackgroundColor() {
        // A failure while restyling is logged rather than thrown out of setSelected.
        try {
            val (drawable, colorStates) = if (isSelected) {
                selectedBackgroundColorDrawable to selectedTextColorStateList
            } else {
                defaultBackgroundColorDrawable to defaultTextColorStateList
            }
            cardContent.background = drawable

            // Only the title, subtitle and view-more texts follow selection; the file-format label
            // keeps its own colour.
            colorStates?.let {
                titleTextView.setTextColor(it)
                subtitleTextView.setTextColor(it)
                viewMoreTextView.setTextColor(it)
            }
        } catch (ex: Exception) {
            debugLog("Error updating card background color", ex)
        }
    }

    /**
     * This leaves viewMoreTextView as it is; bind is what hides it again. The placeholder, if any,
     * is drawn after the thumbnail is cleared.
     */
    private fun clear(placeholder: Drawable?) {
        titleTextView.text = null
        subtitleTextView.text = null
        fileFormatTextView.text = null
        fileFormatTextView.visibility = View.INVISIBLE
        thumbnailView.clear(thumbnailType)
        placeholder?.let(thumbnailView::setImageDrawable)
    }

    /**
     * The thumbnail is sized before it is bound, and forceCrossFade is passed straight to its
     * bind.
     */
    fun bind(itemContext: ItemContext<*>, showParent: Boolean = false, showProgress: Boolean = true, forceCrossFade: Boolean = false) {
        val item = itemContext.item

        thumbnailView.apply {
            layoutParams.width = cardWidth
            layoutParams.height = (cardWidth / thumbnailType.aspectRatio).roundToInt()
            bind(itemContext, thumbnailType, forceCrossFade)
        }

        titleTextView.text = item.title

        // Hides the label that an earlier bindViewAll on this same view may have shown.
        if (viewMoreTextView.visibility == View.VISIBLE) {
            viewMoreTextView.visibility = View.INVISIBLE
        }
        // An item that matches none of these types keeps the previous subtitle and file-format
        // label.
        when (item) {
            is Collection -> {
                fileFormatTextView.visibility = View.INVISIBLE
                subtitleTextView.text = item.formattedCount
            }
            is Video -> {
                fileFormatTextView.visibility = View.INVISIBLE
                // For a live video, showParent is ignored, and a null liveInfo leaves the subtitle
                // empty.
                subtitleTextView.text = if (item.isLiveVideo) {
                    item.liveInfo?.description
                } else if (showParent) {
                    item.parentName
                } else {
                    item.duration.formattedSuffixed
                }
            }
            is OTTProduct -> {
                fileFormatTextView.visibility = View.INVISIBLE
                subtitleTextView.text = ""
            }
            is ExtraFile -> {
                // The label is shown only when the item has no list thumbnail. A format of "pdf"
                // shows ".pdf".
                fileFormatTextView.visibility = if (item.listThumbnailOrBlank.isBlank()) View.VISIBLE else View.INVISIBLE

                fileFormatTextView.text = ".${item.format}"
                subtitleTextView.text = item.description
            }
        }
    }

    /**
     * The steps after bind must come later, because bind sets an OTTProduct subtitle to an empty
     * string and that would overwrite the access label.
     */
    fun bind(productAccessInfo: ProductAccessInfo) {
        val itemContext = ItemContext(productAccessInfo.product)
        bind(itemContext)
        subtitleTextView.text = productAccessInfo.label
        thumbnailView.forceHideLock()
        thumbnailView.setItemsCount(productAccessInfo.product.itemsCount)
    }

    /**
     * clear does not size the thumbnail, so the size is set here from cardWidth, the same way bind
     * does it.
     */
    fun bindViewAll() {
        clear(viewAllDrawable)
        viewMoreTextView.visibility = View.VISIBLE
        thumbnailView.layoutParams.width = cardWidth
        thumbnailView.layoutParams.height = (cardWidth / thumbnailType.aspectRatio).roundToInt()
    }

    fun bindEmpty() {
        clear(placeholderDrawable)
    }

    fun clear() {
        clear(null)
    }

    private fun setCardBackgroundColors() {
        // The colours are resolved through the application context rather than the view's own
        // context.
        val transparentColor = ContextCompat.getColor(VHXApplication.context, android.R.color.transparent)
        val focusColor = Branded.focusColor
        defaultBackgroundColorDrawable = ColorDrawable(transparentColor)
        selectedBackgroundColorDrawable = ColorDrawable(focusColor)

        defaultTextColorStateList = ColorStateList.valueOf(ThemeManager.getTextColor(transparentColor))
        selectedTextColorStateList = ColorStateList.valueOf(ThemeManager.getTextColor(focusColor))

        updateCardBackgroundColor()
    }

    companion object {
        /**
         * Each lazy drawable is created on first access and then shared by every card.
         */
        val placeholderDrawable by lazy {
            ThemeManager.getPlaceholderDrawable()
        }

        val viewAllDrawable by lazy {
            ContextCompat.getDrawable(VHXApplication.context, R.drawable.view_all)
        }
    }
}
