/*
 * Binds an onboarding card under a CardView root. Its children are the text views completeYo,
 * someId and textSteps, an indicator image and a RoundedCornersProgressView. bind() checks the
 * five children in the order complete_yo, indicator, progress_steps, some_id, text_steps. The
 * first missing one ends the search with a NullPointerException naming its resource, and only a
 * complete set builds a binding, so every public field holds a non-null view.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.presentation.customviews.RoundedCornersProgressView;

import piuk.blockchain.android.R;

public final class ViewDashboardOnboardingBinding implements ViewBinding {
  /**
   * bind() casts the root to CardView, so the layout's root must be a CardView or binding fails
   * with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView completeYo;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final RoundedCornersProgressView progressSteps;

  @NonNull
  public final TextView someId;

  @NonNull
  public final TextView textSteps;

  /**
   * Private, because only bind() calls it, after all five lookups have succeeded.
   */
  private ViewDashboardOnboardingBinding(@NonNull CardView rootView,
      @NonNull TextView completeYo, @NonNull ImageView indicator,
      @NonNull RoundedCornersProgressView progressSteps, @NonNull TextView someId,
      @NonNull TextView textSteps) {
    this.rootView = rootView;
    this.completeYo = completeYo;
    this.indicator = indicator;
    this.progressSteps = progressSteps;
    this.someId = someId;
    this.textSteps = textSteps;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDashboardOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached to the parent only by the addView below, never by inflate itself.
    View root = inflater.inflate(R.layout.view_dashboard_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDashboardOnboardingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if progress_steps is absent, complete_yo and indicator have already been found, id
    // holds R.id.progress_steps, and some_id and text_steps are never looked up.
    missingId: {
      id = R.id.complete_yo;
      TextView completeYo = ViewBindings.findChildViewById(rootView, id);
      if (completeYo == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.progress_steps;
      RoundedCornersProgressView progressSteps = ViewBindings.findChildViewById(rootView, id);
      if (progressSteps == null) {
        break missingId;
      }

      id = R.id.some_id;
      TextView someId = ViewBindings.findChildViewById(rootView, id);
      if (someId == null) {
        break missingId;
      }

      id = R.id.text_steps;
      TextView textSteps = ViewBindings.findChildViewById(rootView, id);
      if (textSteps == null) {
        break missingId;
      }

      return new ViewDashboardOnboardingBinding((CardView) rootView, completeYo, indicator,
          progressSteps, someId, textSteps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
