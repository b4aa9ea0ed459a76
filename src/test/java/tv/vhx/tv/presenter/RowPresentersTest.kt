/*
 * Robolectric tests, on a screen set to 1920×1080 dp, of a collection row, a row header presenter
 * and a grid presenter. Each view they create is compared with the one a stock Leanback presenter
 * makes in the same themed parent, so the tests check only what differs.
 */
package tv.vhx.tv.presenter

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.VerticalGridPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tv.vhx.R
import tv.vhx.api.models.collection.Collection
import tv.vhx.tv.details.CollectionListRow
import tv.vhx.tv.utils.TvCustomTopPaddingGridPresenter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class RowPresentersTest {

    /**
     * Themed parent shared by the header and grid view holders, so that custom and stock views
     * inflate alike.
     */
    private val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Tv))

    private fun TextView.paddings() = listOf(paddingLeft, paddingTop, paddingRight, paddingBottom)

    @Test
    fun `a row of a collection`() {
        val adapter = ArrayObjectAdapter()
        val row = CollectionListRow(Collection(42, "Shorts", 3), HeaderItem("Shorts"), adapter)
        // The row's id is taken from the collection's id, 42.
        assertEquals(42L, row.id)
        assertSame(adapter, row.typedAdapter)
    }

    @Test
    fun `a row header with a big description, and no shadow`() {
        val presenter = BigDescriptionListRowPresenter()
        val description = presenter.headerPresenter.onCreateViewHolder(parent).view.findViewById<TextView>(R.id.row_header_description)
        val plain = RowHeaderPresenter().onCreateViewHolder(parent).view.findViewById<TextView>(R.id.row_header_description)
        // textSize is in pixels.
        assertEquals(22f, description.textSize)
        // Index 1 is the top padding: it alone differs from a stock header's, and is set to 8.
        assertEquals(plain.paddings().toMutableList().apply { set(1, 8) }, description.paddings())
        assertEquals(false, presenter.shadowEnabled)
    }

    @Test
    fun `a grid with a top padding of a fifth of the screen`() {
        val presenter = TvCustomTopPaddingGridPresenter()
        // One fifth of the 1080 dp screen height is 1080 / 5 = 216, the expected top padding.
        val grid = presenter.onCreateViewHolder(parent).gridView
        // The stock grid gets four columns, matching the custom presenter, so that its side and
        // bottom paddings are a fair comparison.
        val plain = VerticalGridPresenter().apply { numberOfColumns = 4 }.onCreateViewHolder(parent).gridView
        assertEquals(listOf(plain.paddingLeft, 216, plain.paddingRight, plain.paddingBottom),
            listOf(grid.paddingLeft, grid.paddingTop, grid.paddingRight, grid.paddingBottom))
        assertEquals(4, presenter.numberOfColumns)
    }
}
