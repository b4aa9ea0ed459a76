/*
 * Video model and duration formatters. A video counts as live when it carries LiveInfo, and as
 * interactive when its metadata list is not empty.
 */
package tv.vhx.api.models.video

import com.vimeo.player.ott.models.video.OttVideo
import com.vimeo.player.ott.models.video.metadata.SearchableMetadata
import kotlin.time.Duration
import tv.vhx.api.models.item.BaseItem
import tv.vhx.api.models.item.MetadataHolder
import tv.vhx.api.models.item.Thumbnails
import tv.vhx.api.models.live.LiveInfo

class Video(
    id: Long,
    title: String,
    val duration: Duration,
    val parentName: String? = null,
    val live: LiveInfo? = null,
    val trailerUrl: String? = null,
    val metadata: List<SearchableMetadata> = emptyList(),
    thumbnails: Thumbnails = Thumbnails()
) : BaseItem(id, title, thumbnails), OttVideo, MetadataHolder {

    val isLiveVideo: Boolean
        get() = live != null

    override val hasInteractiveMetadata: Boolean
        get() = metadata.isNotEmpty()
}

/**
 * For example "62 min".
 */
val Duration.formattedSuffixed: String
    get() = "$inWholeMinutes min"

/**
 * For example "1:02:03", or "2:03" under an hour; blank without a duration.
 */
fun Video.getFormattedDuration(): String = duration.toComponents { hours, minutes, seconds, _ ->
    when {
        // Checked inside the lambda, so a zero duration gives a blank string instead of 0:00.
        duration == Duration.ZERO -> ""
        // Minutes and seconds are padded to two digits: 3723 seconds give 1:02:03, and 123 seconds
        // give 2:03.
        hours > 0 -> "%d:%02d:%02d".format(hours, minutes, seconds)
        else -> "%d:%02d".format(minutes, seconds)
    }
}
