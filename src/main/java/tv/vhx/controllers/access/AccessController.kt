package tv.vhx.controllers.access

import tv.vhx.VHXApplication
import tv.vhx.ui.item.ContextParent
import tv.vhx.ui.item.ItemContext
import tv.vhx.util.Branded

enum class AccessResult { Granted, Denied }

object AccessController {

    /**
     * The products the signed-in customer owns. Sign-in and purchases fill it, and they are
     * services this app does not have: nothing here adds to it.
     */
    val unlockedProductIds = mutableSetOf<Long>()

    fun isProductUnlocked(productId: Long): Boolean =
        VHXApplication.preferences.isLoggedIn && productId in unlockedProductIds

    /**
     * An item can be watched when the product it is seen under, else the brand's, is unlocked.
     */
    fun canWatch(itemContext: ItemContext<*>): Boolean =
        isProductUnlocked((itemContext.parent as? ContextParent.Product)?.id ?: Branded.productId)

    fun checkMyList(itemContext: ItemContext<*>): AccessResult =
        if (VHXApplication.preferences.isLoggedIn) AccessResult.Granted else AccessResult.Denied
}
