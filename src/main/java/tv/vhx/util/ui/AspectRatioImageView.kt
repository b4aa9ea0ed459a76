/*
 * The height comes from the width alone: onMeasure ignores the height spec.
 */
package tv.vhx.util.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.roundToInt

/**
 * An image view whose height follows its width by aspectRatio, width over height.
 */
class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var aspectRatio = 1f
        set(value) {
            field = value
            // Asks for a new measure, so a changed ratio resizes the view.
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Rounded: width 320 gives a height of 180 at 16/9 and 480 at 2/3.
        setMeasuredDimension(width, (width / aspectRatio).roundToInt())
    }
}
