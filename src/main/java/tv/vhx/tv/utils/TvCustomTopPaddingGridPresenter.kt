package tv.vhx.tv.utils

import androidx.leanback.widget.VerticalGridPresenter

import tv.vhx.extension.setPadding

/**
 * Column count is passed here and set again from NUM_COLUMNS.
 */
class TvCustomTopPaddingGridPresenter : VerticalGridPresenter(NUM_COLUMNS, false) {

    companion object {
        const val NUM_COLUMNS = 4
    }

    init {
        numberOfColumns = NUM_COLUMNS
    }

    override fun initializeGridViewHolder(vh: ViewHolder?) {
        super.initializeGridViewHolder(vh)
        // top padding of 20% of the screen height, other paddings are left as they are
        vh?.gridView?.let { gridView ->
            val topPadding = gridView.resources.displayMetrics.heightPixels * 0.2
            // For example, a 1080 px tall screen gets 216 px, truncated toward zero.
            gridView.setPadding(top = topPadding.toInt())
        }
    }
}
