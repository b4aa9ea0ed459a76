package tv.vhx.tv.details.presenter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import tv.vhx.tv.details.ItemDetailsOverviewRow.ItemAction

/**
 * Shows one action on one line: its label, and its icon where it has one.
 */
class ItemDetailsOneLineActionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(Button(parent.context).apply { setSingleLine() })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val action = item as ItemAction
        (viewHolder.view as Button).apply {
            text = action.label1
            isSelected = action.isSelected
            // Theme attributes name the drawable that the theme sets for them
            val iconRes = if (action.iconRes != 0 && resources.getResourceTypeName(action.iconRes) == "attr") {
                TypedValue().also { context.theme.resolveAttribute(action.iconRes, it, true) }.resourceId
            } else {
                action.iconRes
            }
            val icon = if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
