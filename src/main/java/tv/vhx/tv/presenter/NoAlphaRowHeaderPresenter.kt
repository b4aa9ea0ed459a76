package tv.vhx.tv.presenter

import androidx.leanback.widget.RowHeaderPresenter

/**
 * Keeps the header opaque whether its row is selected or not.
 */
open class NoAlphaRowHeaderPresenter : RowHeaderPresenter() {
    override fun onSelectLevelChanged(holder: ViewHolder) = Unit
}
