/*
 * Product model: a BaseItem that also carries how many items it holds.
 */
package tv.vhx.api.models.product

import tv.vhx.api.models.item.BaseItem
import tv.vhx.api.models.item.Thumbnails

class OTTProduct(id: Long, title: String, val itemsCount: Int, thumbnails: Thumbnails = Thumbnails()) :
    BaseItem(id, title, thumbnails)
