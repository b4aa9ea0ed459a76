/*
 * Checks the library layout's binding under Robolectric: inflating ties each field to the view
 * with its id, and binding a view without those children fails with a message naming
 * fragmentContainer.
 */
package tv.vhx.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.vhx.R

@RunWith(RobolectricTestRunner::class)
class FragmentTvLibraryBindingTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `inflate binds the library layout`() {
        val binding = FragmentTvLibraryBinding.inflate(LayoutInflater.from(context))
        assertSame(binding.root, binding.libraryContainer)
        assertSame(binding.root.findViewById(R.id.fragmentContainer), binding.fragmentContainer)
        // The overlay is a nested binding, so its root, not the binding, is the view with that id.
        assertSame(binding.root.findViewById(R.id.loadingOverlay), binding.loadingOverlay.root)
    }

    @Test
    fun `bind names the missing view`() {
        // An empty FrameLayout has none of the required children.
        val error = runCatching { FragmentTvLibraryBinding.bind(FrameLayout(context)) }.exceptionOrNull()
        assertEquals("Missing required view with ID: tv.vhx:id/fragmentContainer", (error as NullPointerException).message)
    }
}
