/*
 * Base RecyclerView row holder that shows or hides an optional lock overlay and sets or clears the
 * row's bottom margin, giving comment rows extra space.
 */
package tv.vhx;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.vhx.comment.CommentHolder;
import tv.vhx.util.SizeHelper;
import tv.vhx.worldofwonder.R;

public class BaseHolder extends RecyclerView.ViewHolder
{
    private final View lockOverlay;

    protected BaseHolder(View itemView)
    {
        super(itemView);
        // Null when the row layout has no lock overlay; decideLock then does nothing.
        lockOverlay = itemView.findViewById(R.id.lock_overlay);
    }

    protected void decideLock(boolean hasLock)
    {
        if (lockOverlay != null) {
            lockOverlay.setVisibility(hasLock ? View.VISIBLE : View.GONE);
        }
    }

    public void addNeededPadding() {
        int commentBottomPadding = SizeHelper.getPixels(itemView.getContext(), 16.0F);
        // Comment rows get 16 + 70 = 86 dp of bottom margin, other rows 16 dp, converted to
        // pixels.
        if (this instanceof CommentHolder) {
            commentBottomPadding += SizeHelper.getPixels(itemView.getContext(), 70.0F);
        }
        // Requires the item view to already carry RecyclerView layout params.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.bottomMargin = commentBottomPadding;
    }

    public void clearPadding() {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.bottomMargin = 0;
    }
}
