package tv.vhx.api.models

import tv.vhx.api.models.item.BaseItem
import tv.vhx.api.models.item.Thumbnails

/**
 * A file that comes with the videos, such as a PDF; format is its extension.
 */
class ExtraFile(id: Long, title: String, val format: String, val description: String, thumbnails: Thumbnails = Thumbnails()) :
    BaseItem(id, title, thumbnails)
