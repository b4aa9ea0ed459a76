package tv.vhx.api.models.live

import tv.vhx.api.models.item.BaseItem
import tv.vhx.api.models.item.Thumbnails
import tv.vhx.api.models.video.Video

/**
 * When a live broadcast runs, in epoch milliseconds, and what it is.
 */
class LiveInfo(val startsAt: Long, val endsAt: Long, val description: String?)

class LiveEvent(id: Long, title: String, val live: LiveInfo, thumbnails: Thumbnails = Thumbnails()) :
    BaseItem(id, title, thumbnails)

val Video.liveInfo: LiveInfo?
    get() = live

val LiveEvent.liveInfo: LiveInfo?
    get() = live
