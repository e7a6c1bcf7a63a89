/*
 * Binds the current-tier row layout: inflate builds R.layout.item_feature_limits_current_tier and
 * passes its root to bind, which finds the tier icon, the gold-tier description, the tier label
 * and the InfoAltTagView state tag by id and keeps them with the root in final fields. A missing
 * child stops binding with a NullPointerException that names it, so a caller either gets every
 * field set or gets no binding at all.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.tag.InfoAltTagView;

import piuk.blockchain.android.R;

public final class ItemFeatureLimitsCurrentTierBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconTier;

  @NonNull
  public final TextView textGoldTierDescription;

  @NonNull
  public final TextView textTier;

  @NonNull
  public final InfoAltTagView textTierState;

  private ItemFeatureLimitsCurrentTierBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconTier, @NonNull TextView textGoldTierDescription,
      @NonNull TextView textTier, @NonNull InfoAltTagView textTierState) {
    this.rootView = rootView;
    this.iconTier = iconTier;
    this.textGoldTierDescription = textGoldTierDescription;
    this.textTier = textTier;
    this.textTierState = textTierState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureLimitsCurrentTierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, and parent only supplies layout params here.
    // The addView below runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feature_limits_current_tier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureLimitsCurrentTierBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: icon_tier, text_gold_tier_description, text_tier,
    // text_tier_state. If the first two resolve and text_tier does not, the break leaves id equal
    // to R.id.text_tier and the message reports that name.
    missingId: {
      id = R.id.icon_tier;
      ImageView iconTier = ViewBindings.findChildViewById(rootView, id);
      if (iconTier == null) {
        break missingId;
      }

      id = R.id.text_gold_tier_description;
      TextView textGoldTierDescription = ViewBindings.findChildViewById(rootView, id);
      if (textGoldTierDescription == null) {
        break missingId;
      }

      id = R.id.text_tier;
      TextView textTier = ViewBindings.findChildViewById(rootView, id);
      if (textTier == null) {
        break missingId;
      }

      id = R.id.text_tier_state;
      InfoAltTagView textTierState = ViewBindings.findChildViewById(rootView, id);
      if (textTierState == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ItemFeatureLimitsCurrentTierBinding((ConstraintLayout) rootView, iconTier,
          textGoldTierDescription, textTier, textTierState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
