/*
 * Gives typed access to the views of the fragment_tv_library layout. The inflate overloads build
 * the view tree and pass its root to bind, which finds each required child by ID, wraps the
 * loading overlay in its own binding, and throws if a child is absent. The root FrameLayout also
 * serves as libraryContainer.
 */
package tv.vhx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tv.vhx.R;

public final class FragmentTvLibraryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FrameLayout libraryContainer;

  /**
   * Holds a nested binding for the overlay's views rather than the overlay view itself.
   */
  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  private FragmentTvLibraryBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout libraryContainer,
      @NonNull LoadingOverlayBinding loadingOverlay) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.libraryContainer = libraryContainer;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that parent only supplies layout parameters; when
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tv_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvLibraryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // No lookup is needed because the root view is the library container; a root that is not a
      // FrameLayout fails this cast with a ClassCastException.
      FrameLayout libraryContainer = (FrameLayout) rootView;

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      return new FragmentTvLibraryBinding((FrameLayout) rootView, fragmentContainer,
          libraryContainer, binding_loadingOverlay);
    }
    // Turns the numeric ID into its resource name in the package:id/name form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
