/*
 * Answers access checks by delegating to AccessController, either for the branded product as a
 * whole or for one item wrapped in an ItemContext.
 */
package tv.vhx.permission

import com.vimeo.player.ott.models.Item
import tv.vhx.controllers.access.AccessController
import tv.vhx.ui.item.ItemContext
import tv.vhx.util.Branded

@Deprecated("Use AccessController instead")
object PermissionManager {

    fun hasPermission(): Boolean {
        return AccessController.isProductUnlocked(Branded.productId)
    }

    fun hasPermission(item: Item?): Boolean {
        return if (item != null) {
            AccessController.canWatch(ItemContext(item))
        } else {
            // A null item is denied without asking AccessController.
            false
        }
    }
}
