package tv.vhx.ui.item

import com.vimeo.player.ott.models.Item

/**
 * An item as seen from where it is shown.
 */
class ItemContext<T : Item>(val item: T, val parent: ContextParent? = null)

sealed class ContextParent(val id: Long) {
    class Product(id: Long) : ContextParent(id)
}
