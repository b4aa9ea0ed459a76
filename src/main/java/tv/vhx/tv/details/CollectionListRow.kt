/*
 * Leanback list row keyed by its collection's id, keeping the collection and exposing the adapter
 * as type T through an unchecked cast.
 */
package tv.vhx.tv.details

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import tv.vhx.api.models.collection.Collection

class CollectionListRow<out T : ObjectAdapter>(val collection: Collection, header: HeaderItem, adapter: T) : ListRow(collection.id, header, adapter) {

    @Suppress("UNCHECKED_CAST")
    val typedAdapter: T
        get() = adapter as T

}
