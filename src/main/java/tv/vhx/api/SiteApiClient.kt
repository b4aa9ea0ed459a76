/*
 * Searches the site API for videos by metadata key and value and maps the JSON reply to Video
 * models. SearchApi.videos builds the query, get joins it to baseUrl and reads the body, and
 * toVideo turns each entry of the items array into a Video. baseUrl is joined as is, so it needs
 * its trailing slash. The work runs on the io scheduler once subscribed, and an exception in it
 * reaches the subscriber as the Single's error.
 */
package tv.vhx.api

import com.vimeo.player.ott.models.Item
import com.vimeo.player.ott.models.video.metadata.SearchableMetadata
import com.vimeo.player.ott.models.video.metadata.SearchableMetadataImpl
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.time.Duration.Companion.seconds
import org.json.JSONArray
import org.json.JSONObject
import tv.vhx.api.models.ItemListPage
import tv.vhx.api.models.item.Thumbnails
import tv.vhx.api.models.live.LiveInfo
import tv.vhx.api.models.video.Video

/**
 * The site API at baseUrl, over HTTP with JSON bodies.
 */
class SiteApiClient(private val baseUrl: String) {

    val searchApi = SearchApi()

    inner class SearchApi {
        /**
         * One page of the videos whose metadata holds the key and value. A failed request, or an
         * error status, ends in an error.
         */
        fun videos(metadata: SearchableMetadata, page: Int, perPage: Int): Single<ItemListPage<Item>> =
            Single.fromCallable {
                // URL-encoded as UTF-8, so a value such as Ada Lovelace goes out as Ada+Lovelace.
                val body = get(
                    "videos?key=${URLEncoder.encode(metadata.queryKey, "UTF-8")}" +
                        "&value=${URLEncoder.encode(metadata.queryValue, "UTF-8")}&page=$page&per_page=$perPage"
                )
                // A missing items array or a non-object entry throws JSONException, which ends the
                // Single in an error.
                ItemListPage<Item>(JSONObject(body).getJSONArray("items").objects().map { it.toVideo() }, perPage)
            }.subscribeOn(Schedulers.io())
    }

    private fun get(path: String): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                // Any status but 200, 204 included, becomes an IOException naming the code and
                // URL.
                throw IOException("${connection.responseCode} from ${connection.url}")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    /**
     * Only id and title are required; a missing duration reads as zero, and missing live, trailer,
     * metadata or thumbnails become null, empty or a blank Thumbnails.
     */
    private fun JSONObject.toVideo() = Video(
        id = getLong("id"),
        title = getString("title"),
        duration = optLong("duration").seconds,
        parentName = optString("parent_name", null),
        live = optJSONObject("live")?.run { LiveInfo(getLong("starts_at"), getLong("ends_at"), optString("description", null)) },
        trailerUrl = optString("trailer_url", null),
        metadata = optJSONArray("metadata")?.objects().orEmpty().map { SearchableMetadataImpl(it.getString("key"), it.getString("value")) },
        thumbnails = optJSONObject("thumbnails")?.run {
            Thumbnails(optString("list", null), optString("square", null), optString("vertical", null))
        } ?: Thumbnails()
    )
}
