/*
 * Base model and extensions shared by items: BaseItem carries id, title and thumbnails, and the
 * extensions read a thumbnail URL or a trailer from any Item, giving blank or false for items that
 * are not a BaseItem or not a Video.
 */
package tv.vhx.api.models.item

import com.vimeo.player.ott.models.Item
import tv.vhx.api.models.video.Video
import tv.vhx.controllers.access.AccessController
import tv.vhx.ui.item.ItemContext

/**
 * An item's thumbnail URLs by shape, null where it has none.
 */
class Thumbnails(val list: String? = null, val square: String? = null, val vertical: String? = null)

abstract class BaseItem(override val id: Long, override val title: String, val thumbnails: Thumbnails) : Item

interface MetadataHolder {
    val hasInteractiveMetadata: Boolean
}

val Item.hasTrailer: Boolean
    get() = (this as? Video)?.trailerUrl != null

val Item.listThumbnailOrBlank: String
    get() = (this as? BaseItem)?.thumbnails?.list.orEmpty()

val Item.squareThumbnailOrBlank: String
    get() = (this as? BaseItem)?.thumbnails?.square.orEmpty()

val Item.verticalThumbnailOrBlank: String
    get() = (this as? BaseItem)?.thumbnails?.vertical.orEmpty()

/**
 * True whenever canWatch refuses the item in its context.
 */
fun ItemContext<*>.isLocked(): Boolean = !AccessController.canWatch(this)
