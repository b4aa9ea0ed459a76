/*
 * Fetches pages of videos that match one metadata key and value pair through the site search API,
 * and carries that pair across Android parcels. Every constructor funnels into the two-string
 * constructor, which sets both fields once. writeToParcel writes the key and then the value, in
 * the same order the Parcel constructor reads them back.
 */
package tv.vhx.tv.data

import android.os.Parcel
import android.os.Parcelable
import com.vimeo.player.ott.models.Item
import com.vimeo.player.ott.models.video.metadata.SearchableMetadata
import com.vimeo.player.ott.models.video.metadata.SearchableMetadataImpl
import io.reactivex.Single
import tv.vhx.api.models.ItemListPage
import tv.vhx.interactors.brand.BrandInteractor

class MetadataSearchVideoDataSource : PagedDataSource {

    constructor(searchableMetadata: SearchableMetadata) : this(
        searchableMetadata.queryKey,
        searchableMetadata.queryValue
    )

    /**
     * A null string read from the parcel becomes empty, so both fields are never null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    constructor(queryKey: String, queryValue: String) : super() {
        this.queryKey = queryKey
        this.queryValue = queryValue
    }

    private val queryKey: String
    private val queryValue: String

    /**
     * Each call rebuilds the metadata object from the stored strings and requests the given page
     * with a fixed page size of 50.
     */
    override fun invoke(page: Int): Single<ItemListPage<Item>> =
            BrandInteractor.siteApiClient.searchApi.videos(SearchableMetadataImpl(queryKey, queryValue), page, 50)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(queryKey)
        parcel.writeString(queryValue)
    }

    companion object CREATOR : Parcelable.Creator<MetadataSearchVideoDataSource> {
        const val QUERY_KEY = "query_key"
        const val QUERY_VALUE = "query_value"

        override fun createFromParcel(parcel: Parcel): MetadataSearchVideoDataSource {
            return MetadataSearchVideoDataSource(parcel)
        }

        override fun newArray(size: Int): Array<MetadataSearchVideoDataSource?> {
            return arrayOfNulls(size)
        }

    }
}
