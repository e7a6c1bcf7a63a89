/*
 * Wraps the feature-header layout, whose FrameLayout root has no child views bound by id, so the
 * holder only keeps and returns that root.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import piuk.blockchain.android.R;

public final class ItemFeatureLimitsFeatureHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  private ItemFeatureLimitsFeatureHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureLimitsFeatureHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; the view is attached below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_feature_limits_feature_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureLimitsFeatureHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation before the cast to
    // FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemFeatureLimitsFeatureHeaderBinding((FrameLayout) rootView);
  }
}
