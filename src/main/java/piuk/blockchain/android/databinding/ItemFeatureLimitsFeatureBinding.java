/*
 * Binds one feature row of the limits list: inflate builds R.layout.item_feature_limits_feature,
 * and bind resolves six required children by id. These are a Barrier, the feature icon, and four
 * text views for the feature name, its description, the limit and the limit period. The holder
 * exposes them as final fields next to the ConstraintLayout root returned by getRoot. Binding is
 * all-or-nothing: the first missing id aborts with a NullPointerException that carries the
 * resource name.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import piuk.blockchain.android.R;

public final class ItemFeatureLimitsFeatureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The Barrier is a layout helper rather than drawn content, yet bind still requires it to be
   * present like the visible views.
   */
  @NonNull
  public final Barrier barrierLimit;

  @NonNull
  public final ImageView iconFeature;

  @NonNull
  public final TextView textFeature;

  @NonNull
  public final TextView textFeatureDescription;

  @NonNull
  public final TextView textLimit;

  @NonNull
  public final TextView textLimitPeriod;

  private ItemFeatureLimitsFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierLimit, @NonNull ImageView iconFeature,
      @NonNull TextView textFeature, @NonNull TextView textFeatureDescription,
      @NonNull TextView textLimit, @NonNull TextView textLimitPeriod) {
    this.rootView = rootView;
    this.barrierLimit = barrierLimit;
    this.iconFeature = iconFeature;
    this.textFeature = textFeature;
    this.textFeatureDescription = textFeatureDescription;
    this.textLimit = textLimit;
    this.textLimitPeriod = textLimitPeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureLimitsFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feature_limits_feature, parent, false);
    // parent must be non-null when attachToParent is true, since the view is added to it here
    // rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureLimitsFeatureBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a lookup returns null and the block is left
    // early, id still names that view. For example, a layout lacking text_limit breaks out on the
    // fifth step with id equal to R.id.text_limit.
    missingId: {
      id = R.id.barrier_limit;
      Barrier barrierLimit = ViewBindings.findChildViewById(rootView, id);
      if (barrierLimit == null) {
        break missingId;
      }

      id = R.id.icon_feature;
      ImageView iconFeature = ViewBindings.findChildViewById(rootView, id);
      if (iconFeature == null) {
        break missingId;
      }

      id = R.id.text_feature;
      TextView textFeature = ViewBindings.findChildViewById(rootView, id);
      if (textFeature == null) {
        break missingId;
      }

      id = R.id.text_feature_description;
      TextView textFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (textFeatureDescription == null) {
        break missingId;
      }

      id = R.id.text_limit;
      TextView textLimit = ViewBindings.findChildViewById(rootView, id);
      if (textLimit == null) {
        break missingId;
      }

      id = R.id.text_limit_period;
      TextView textLimitPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textLimitPeriod == null) {
        break missingId;
      }

      // This is reached only after all six lookups succeed, and the cast requires the root view to
      // be a ConstraintLayout.
      return new ItemFeatureLimitsFeatureBinding((ConstraintLayout) rootView, barrierLimit,
          iconFeature, textFeature, textFeatureDescription, textLimit, textLimitPeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
