/*
 * Binds the limits header layout: inflate builds R.layout.item_feature_limits_header and passes
 * the root to bind. bind resolves a PrimaryButtonView call-to-action button plus the description
 * and title text views, and stores them beside the ConstraintLayout root in final fields.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.button.PrimaryButtonView;

import piuk.blockchain.android.R;

public final class ItemFeatureLimitsHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButtonView btnCta;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  private ItemFeatureLimitsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButtonView btnCta, @NonNull TextView textDescription,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureLimitsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; the addView below attaches the view when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_feature_limits_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureLimitsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The order is btn_cta, text_description, text_title, and each id is stored before its lookup.
    // If the button and description are found but the title is not, the break leaves id at
    // R.id.text_title and the exception message ends with its resource name.
    missingId: {
      id = R.id.btn_cta;
      PrimaryButtonView btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ItemFeatureLimitsHeaderBinding((ConstraintLayout) rootView, btnCta,
          textDescription, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
