package tv.vhx.extension

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Sets the sides given, leaving the others as they are.
 */
fun View.setPadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) = setPadding(left, top, right, bottom)

fun Any.debugLog(message: String, throwable: Throwable? = null) {
    Log.d(javaClass.simpleName, message, throwable)
}

fun Fragment.getStackTag(): String = javaClass.name
