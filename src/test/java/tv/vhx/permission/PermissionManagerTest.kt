/*
 * Checks access through PermissionManager and isLocked, setting state through AccessController's
 * unlocked set and the logged-in preference. The set is a process-wide object, so it is cleared
 * before each test.
 */
package tv.vhx.permission

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration.Companion.minutes
import tv.vhx.VHXApplication
import tv.vhx.api.models.item.isLocked
import tv.vhx.api.models.video.Video
import tv.vhx.controllers.access.AccessController
import tv.vhx.ui.item.ContextParent
import tv.vhx.ui.item.ItemContext
import tv.vhx.util.Branded

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    private val video = Video(1, "The Engine", 62.minutes)

    @Before
    fun forgetProducts() = AccessController.unlockedProductIds.clear()

    @Test
    fun `a guest is refused, a customer who owns the brand's product is granted`() {
        // Owning the brand's product does not grant anything while signed out.
        AccessController.unlockedProductIds += Branded.productId
        assertEquals(false to false, PermissionManager.hasPermission() to PermissionManager.hasPermission(video))

        VHXApplication.preferences.isLoggedIn = true
        assertEquals(true to true, PermissionManager.hasPermission() to PermissionManager.hasPermission(video))
        // Null is refused even for a granted user.
        assertEquals(false, PermissionManager.hasPermission(null))
    }

    @Test
    fun `an item under another product needs that product, and signing out locks all`() {
        VHXApplication.preferences.isLoggedIn = true
        AccessController.unlockedProductIds += Branded.productId
        val underOtherProduct = ItemContext(video, ContextParent.Product(7))
        // Product 7 is the parent, so it decides, and the brand's product does not stand in for
        // it.
        assertEquals(true, underOtherProduct.isLocked())

        AccessController.unlockedProductIds += 7L
        assertEquals(false, underOtherProduct.isLocked())

        // Drops the flag and the set, so the item locks and the general permission is refused.
        VHXApplication.signOut()
        assertEquals(true to false, underOtherProduct.isLocked() to PermissionManager.hasPermission())
    }
}
