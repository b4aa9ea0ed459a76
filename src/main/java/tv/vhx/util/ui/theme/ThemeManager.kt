/*
 * Chooses the TV theme and text colours by luminance: a fully transparent colour counts as dark,
 * and any other is light when its relative luminance is above 0.5.
 */
package tv.vhx.util.ui.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.util.Branded

object ThemeManager {

    /**
     * White, luminance 1, is light; black and mid grey 0x808080, about 0.22, are dark.
     */
    private fun isLight(color: Int) = Color.alpha(color) != 0 && ColorUtils.calculateLuminance(color) > 0.5

    val tvBrowseThemeBasedOnLuminosity: Int
        get() = if (isLight(Branded.focusColor)) R.style.Theme_Tv_Light else R.style.Theme_Tv

    /**
     * Dark text on a light background, light text on a dark or transparent one.
     */
    fun getTextColor(backgroundColor: Int): Int = if (isLight(backgroundColor)) Color.BLACK else Color.WHITE

    /**
     * Resolved with the application context, so no activity is needed.
     */
    fun getPlaceholderDrawable(): Drawable? =
        ContextCompat.getDrawable(VHXApplication.context, getPlaceholderDrawable(VHXApplication.context))

    @DrawableRes
    fun getPlaceholderDrawable(context: Context): Int = R.drawable.thumbnail_placeholder
}
