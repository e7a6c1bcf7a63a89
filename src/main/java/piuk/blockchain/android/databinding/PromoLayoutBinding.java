/*
 * Binds a fee promo layout: two fee text views and a label under a LinearLayout root that also
 * serves as the feeWaiverPromo field. bind() looks up after_promo_fee, then before_promo_fee, then
 * label, and stops at the first one missing with a NullPointerException naming it. A complete set
 * yields a binding whose fields are all non-null.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import piuk.blockchain.android.R;

public final class PromoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView afterPromoFee;

  @NonNull
  public final TextView beforePromoFee;

  /**
   * Same object as rootView, because bind() fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout feeWaiverPromo;

  @NonNull
  public final TextView label;

  private PromoLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView afterPromoFee,
      @NonNull TextView beforePromoFee, @NonNull LinearLayout feeWaiverPromo,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.afterPromoFee = afterPromoFee;
    this.beforePromoFee = beforePromoFee;
    this.feeWaiverPromo = feeWaiverPromo;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since it is used directly in addView.
    View root = inflater.inflate(R.layout.promo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.after_promo_fee;
      TextView afterPromoFee = ViewBindings.findChildViewById(rootView, id);
      if (afterPromoFee == null) {
        break missingId;
      }

      id = R.id.before_promo_fee;
      TextView beforePromoFee = ViewBindings.findChildViewById(rootView, id);
      if (beforePromoFee == null) {
        break missingId;
      }

      // The cast sits between lookups but sets no id. A root that is not a LinearLayout therefore
      // throws a ClassCastException here, after both fee views were found and before label is
      // searched.
      LinearLayout feeWaiverPromo = (LinearLayout) rootView;

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new PromoLayoutBinding((LinearLayout) rootView, afterPromoFee, beforePromoFee,
          feeWaiverPromo, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
