/*
 * Shows each grid entry as a ListItemCardView with the default 16:9 thumbnail shape and the card
 * width from dimensions. Binding wraps the entry in an ItemContext with no parent product, and
 * unbinding calls clear on the card.
 */
package tv.vhx.tv.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.vimeo.player.ott.models.Item
import tv.vhx.R
import tv.vhx.api.models.collection.ThumbnailType
import tv.vhx.ui.item.ItemContext

class ListItemCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(ListItemCardView(parent.context).apply {
            thumbnailType = ThumbnailType.DEFAULT
            cardWidth = resources.getDimensionPixelSize(R.dimen.card_width)
        })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) =
        (viewHolder.view as ListItemCardView).bind(ItemContext(item as Item))

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = (viewHolder.view as ListItemCardView).clear()
}
