/*
 * Binds the fragment_kyc_limits layout, whose root is a ConstraintLayout, to final fields for an
 * error panel (button, container, guideline, icon, title, subtitle), a Lottie progress animation
 * and a RecyclerView. Either inflate overload builds the tree and delegates to bind, which
 * resolves all eight children by id or throws. An instance therefore only exists with every field
 * set. Callers touch views through these fields rather than searching the tree themselves.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.blockchain.componentlib.button.PrimaryButtonView;

import piuk.blockchain.android.R;

@SuppressWarnings("PMD")
public final class FragmentKycLimitsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButtonView errorBtnOk;

  /**
   * A nested ConstraintLayout, distinct from rootView although of the same type; bind finds it by
   * id beneath the root.
   */
  @NonNull
  public final ConstraintLayout errorContainer;

  @NonNull
  public final Guideline errorGuideline;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView errorSubtitle;

  @NonNull
  public final AppCompatTextView errorTitle;

  @NonNull
  public final LottieAnimationView progress;

  @NonNull
  public final RecyclerView recyclerviewFeatures;

  private FragmentKycLimitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButtonView errorBtnOk, @NonNull ConstraintLayout errorContainer,
      @NonNull Guideline errorGuideline, @NonNull AppCompatImageView errorIcon,
      @NonNull AppCompatTextView errorSubtitle, @NonNull AppCompatTextView errorTitle,
      @NonNull LottieAnimationView progress, @NonNull RecyclerView recyclerviewFeatures) {
    this.rootView = rootView;
    this.errorBtnOk = errorBtnOk;
    this.errorContainer = errorContainer;
    this.errorGuideline = errorGuideline;
    this.errorIcon = errorIcon;
    this.errorSubtitle = errorSubtitle;
    this.errorTitle = errorTitle;
    this.progress = progress;
    this.recyclerviewFeatures = recyclerviewFeatures;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the root gets no layout params from a parent, and the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentKycLimitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKycLimitsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_kyc_limits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycLimitsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
    // Children are checked in alphabetical order of id name, so when several are absent only the
    // first is reported. For example, if error_icon is missing, the button, container and
    // guideline are found, id becomes R.id.error_icon, and control jumps past the return to the
    // throw.
    missingId: {
      id = R.id.error_btn_ok;
      PrimaryButtonView errorBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (errorBtnOk == null) {
        break missingId;
      }

      id = R.id.error_container;
      ConstraintLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_guideline;
      Guideline errorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (errorGuideline == null) {
        break missingId;
      }

      id = R.id.error_icon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_subtitle;
      AppCompatTextView errorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubtitle == null) {
        break missingId;
      }

      id = R.id.error_title;
      AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerview_features;
      RecyclerView recyclerviewFeatures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFeatures == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // here.
      return new FragmentKycLimitsBinding((ConstraintLayout) rootView, errorBtnOk, errorContainer,
          errorGuideline, errorIcon, errorSubtitle, errorTitle, progress, recyclerviewFeatures);
    }
    // Turns the id into its package:type/entry name for the message; an unknown id throws
    // Resources.NotFoundException from this call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
