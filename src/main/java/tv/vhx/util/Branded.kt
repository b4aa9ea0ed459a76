package tv.vhx.util

import androidx.core.content.ContextCompat
import tv.vhx.R
import tv.vhx.VHXApplication

/**
 * The brand's settings.
 */
object Branded {
    /**
     * The product whose unlock opens the catalogue.
     */
    const val productId = 1L

    val disableWelcomeGate = false

    val focusColor: Int
        get() = ContextCompat.getColor(VHXApplication.context, R.color.brand_focus_color)
}
