/*
 * View binding for a loading overlay whose whole layout is a single ProgressBar, so bind casts the
 * given view and throws ClassCastException when it is anything else.
 */
package tv.vhx.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingOverlayBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private LoadingOverlayBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // Checked despite @NonNull, since Java callers can still pass null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LoadingOverlayBinding((ProgressBar) rootView);
  }
}
