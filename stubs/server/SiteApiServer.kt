// Stand-in for the site API, which can't be had here: an HTTP server on 127.0.0.1 that answers
// GET /videos?key=&value=&page=&per_page= from a JSON catalogue file, {"videos": [...]} with each
// video as the app reads it: the videos whose metadata holds that key and value (all of them for
// an empty key), in catalogue order, one page of them.
package tv.vhx.stubs

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

class SiteApiServer(catalogue: File) : Closeable {

    private val videos = JSONObject(catalogue.readText()).getJSONArray("videos").let { videos ->
        (0 until videos.length()).map { videos.getJSONObject(it) }
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/videos") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val key = query["key"].orEmpty()
            val page = query["page"]?.toInt() ?: 1
            val perPage = query["per_page"]?.toInt() ?: 50
            val matches = videos.filter { video ->
                val metadata = video.optJSONArray("metadata") ?: JSONArray()
                key.isEmpty() || (0 until metadata.length()).map { metadata.getJSONObject(it) }
                    .any { it.getString("key") == key && it.getString("value") == query["value"] }
            }
            val body = JSONObject().put("items", JSONArray(matches.drop((page - 1) * perPage).take(perPage)))
                .toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
