/*
 * List rows drawn without leanback's row shadow; the class is open so others can extend it.
 */
package tv.vhx.tv.presenter

import androidx.leanback.widget.ListRowPresenter

open class NoShadowListRowPresenter : ListRowPresenter() {
    init {
        shadowEnabled = false
    }
}
