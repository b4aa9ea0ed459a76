package tv.vhx.api.models.live

import com.vimeo.player.ott.models.video.OttVideo
import tv.vhx.api.models.item.BaseItem
import tv.vhx.api.models.item.Thumbnails
import tv.vhx.api.models.video.Video

/**
 * When a live broadcast runs, in epoch milliseconds, and what it is.
 */
class LiveInfo(val startsAt: Long, val endsAt: Long, val description: String?)

class LiveEvent(id: Long, title: String, val live: LiveInfo, thumbnails: Thumbnails = Thumbnails()) :
    BaseItem(id, title, thumbnails)

fun Video.getLiveInfo(): LiveInfo? = live

fun LiveEvent.getLiveInfo(): LiveInfo? = live

val OttVideo.liveInfo: LiveInfo?
    get() = (this as? Video)?.live
