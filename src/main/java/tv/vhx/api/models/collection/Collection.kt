/*
 * Collection model with a count label, and the thumbnail shapes, each given as width over height.
 */
package tv.vhx.api.models.collection

import tv.vhx.api.models.item.BaseItem
import tv.vhx.api.models.item.Thumbnails

class Collection(id: Long, title: String, val itemsCount: Int, thumbnails: Thumbnails = Thumbnails()) :
    BaseItem(id, title, thumbnails)

/**
 * For example "12 videos".
 */
val Collection.formattedCount: String
    get() = if (itemsCount == 1) "1 video" else "$itemsCount videos"

/**
 * Thumbnail shapes, by width over height.
 */
enum class ThumbnailType(val aspectRatio: Float) {
    DEFAULT(16f / 9f),
    SQUARE(1f),
    /**
     * About 0.67: at a fixed width the height is 1.5 times the width.
     */
    VERTICAL(2f / 3f)
}
