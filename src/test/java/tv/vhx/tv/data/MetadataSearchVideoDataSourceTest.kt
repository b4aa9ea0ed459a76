/*
 * Checks MetadataSearchVideoDataSource against a local SiteApiServer serving a catalogue file:
 * paging, parcelling, error statuses and the base class with no pages. The page helper blocks on
 * the Single and keeps each item's title and its duration in whole minutes.
 */
package tv.vhx.tv.data

import android.os.Parcel
import com.vimeo.player.ott.models.video.metadata.SearchableMetadataImpl
import java.io.File
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.vhx.VHXApplication
import tv.vhx.api.models.video.Video
import tv.vhx.api.models.video.formattedSuffixed
import tv.vhx.stubs.SiteApiServer
import tv.vhx.util.download.manager.Exceptions

@RunWith(RobolectricTestRunner::class)
class MetadataSearchVideoDataSourceTest {

    // Four videos, two of them directed by Ada
    private val server = SiteApiServer(File("stubs/server/catalogue.json"))
        .also { VHXApplication.preferences.baseUrl = it.baseUrl }

    @After
    fun stopServer() = server.close()

    private fun PagedDataSource.page(page: Int) =
        invoke(page).blockingGet().items.map { it.title to (it as Video).duration.formattedSuffixed }

    @Test
    fun `a page of the videos whose metadata holds the key and value`() {
        val dataSource = MetadataSearchVideoDataSource("director", "Ada")
        assertEquals(listOf("The Engine" to "62 min", "Notes on Numbers" to "43 min"), dataSource.page(1))
        // Both matches fit on page 1, so page 2 is empty rather than an error.
        assertEquals(emptyList<Any>(), dataSource.page(2))
        // Ada under another key finds nothing.
        assertEquals(emptyList<Any>(), MetadataSearchVideoDataSource("composer", "Ada").page(1))
    }

    @Test
    fun `the data source keeps its key and value through a parcel`() {
        val parcel = Parcel.obtain()
        MetadataSearchVideoDataSource(SearchableMetadataImpl("director", "Grace")).writeToParcel(parcel, 0)
        // Rewound, so reading starts at the written data, not after it.
        parcel.setDataPosition(0)
        assertEquals(listOf("Harbour Lights" to "25 min"), MetadataSearchVideoDataSource.createFromParcel(parcel).page(1))
    }

    @Test
    fun `an error status ends in an error, and the base data source has no pages`() {
        // The path is appended to this base, so each request hits a path that answers with an
        // error status.
        VHXApplication.preferences.baseUrl = server.baseUrl + "missing/"
        MetadataSearchVideoDataSource("director", "Ada")(1).test().await().assertError(IOException::class.java)

        val base = object : PagedDataSource() {
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = Unit
        }
        // A PagedDataSource whose invoke is not overridden throws InvalidStateException at the
        // call itself, not through a Single.
        assertEquals(Exceptions.InvalidStateException::class, runCatching { base(1) }.exceptionOrNull()!!::class)
    }
}
