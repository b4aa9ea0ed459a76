/*
 * Keeps its PagedDataSource in the arguments, so it must be made by newInstance, and appends each
 * page to one card adapter on the main thread. loadedPages, isLoading and isLastPageLoaded are
 * shared by the selection listener and each request, so only one page is in flight at a time and
 * none is asked for after a short page.
 */
package tv.vhx.tv

import android.os.Bundle
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import tv.vhx.extension.debugLog
import tv.vhx.tv.data.PagedDataSource
import tv.vhx.tv.presenter.ListItemCardPresenter
import tv.vhx.tv.utils.TvCustomTopPaddingGridPresenter
import tv.vhx.tv.utils.TvCustomTopPaddingGridPresenter.Companion.NUM_COLUMNS

/**
 * A grid of the pages of its data source: page 1 first, the next one when the selection reaches
 * the last loaded row, until a page comes back short.
 */
class PagedGridFragment : VerticalGridSupportFragment() {

    private val cards = ArrayObjectAdapter(ListItemCardPresenter())
    private val disposables = CompositeDisposable()
    private var loadedPages = 0
    /**
     * Cleared in doFinally after success, error or disposal.
     */
    private var isLoading = false
    private var isLastPageLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gridPresenter = TvCustomTopPaddingGridPresenter()
        adapter = cards
        // Compares the selected card's row with the last card's row: with 4 columns and 50 cards,
        // indices 48 and 49 are on row 12, the last, and load the next page.
        setOnItemViewSelectedListener { _, item, _, _ ->
            if (cards.indexOf(item) / NUM_COLUMNS == (cards.size() - 1) / NUM_COLUMNS) {
                loadNextPage()
            }
        }
        loadNextPage()
    }

    private fun loadNextPage() {
        if (isLoading || isLastPageLoaded) return
        isLoading = true
        val dataSource = requireArguments().getParcelable<PagedDataSource>(DATA_SOURCE)!!
        // Pages are 1-based: after two loaded pages this asks for page 3.
        dataSource(loadedPages + 1)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isLoading = false }
            .subscribe({ page ->
                loadedPages++
                isLastPageLoaded = page.items.size < page.perPage
                cards.addAll(cards.size(), page.items)
            }, { debugLog("Error loading page ${loadedPages + 1}", it) })
            .addTo(disposables)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val DATA_SOURCE = "data_source"

        fun newInstance(dataSource: PagedDataSource) =
            PagedGridFragment().apply { arguments = Bundle().apply { putParcelable(DATA_SOURCE, dataSource) } }
    }
}
