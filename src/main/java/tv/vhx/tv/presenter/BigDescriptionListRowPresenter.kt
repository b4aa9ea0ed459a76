/*
 * Swaps in a header presenter that enlarges the row header's description: after the standard
 * header view is built, it finds the description TextView and sets its top padding and a larger
 * text size. Headers without that view are left unchanged.
 */
package tv.vhx.tv.presenter

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import tv.vhx.R
import tv.vhx.extension.setPadding

class BigDescriptionListRowPresenter : NoShadowListRowPresenter() {

    init {
        headerPresenter = BigDescriptionHeaderPresenter()
    }

    private class BigDescriptionHeaderPresenter : NoAlphaRowHeaderPresenter() {

        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            val headerViewHolder = super.onCreateViewHolder(parent)
            val header = headerViewHolder.view.findViewById<TextView>(R.id.row_header_description)

            header?.let {
                // Only the top padding changes, and it is half of the margin_16dp dimension.
                it.setPadding(top = it.resources.getDimensionPixelSize(R.dimen.margin_16dp) / 2)
                it.textSize = DESCRIPTION_TEXT_SIZE_SP
            }
            return headerViewHolder
        }
    }

    companion object {
        private const val DESCRIPTION_TEXT_SIZE_SP = 22.0f
    }
}
