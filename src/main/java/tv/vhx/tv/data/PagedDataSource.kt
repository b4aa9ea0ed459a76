/*
 * Defines page loaders as parcelable functions from a page number to one page of items; subclasses
 * must override invoke, whose default throws.
 */
package tv.vhx.tv.data

import android.os.Parcelable
import com.vimeo.player.ott.models.Item
import io.reactivex.Single
import tv.vhx.api.models.ItemListPage
import tv.vhx.util.download.manager.Exceptions

abstract class PagedDataSource : ((Int) -> Single<ItemListPage<Item>>), Parcelable {
    override fun invoke(page: Int): Single<ItemListPage<Item>> {
        throw Exceptions.InvalidStateException("This methods need to be Overriden")
    }
}
