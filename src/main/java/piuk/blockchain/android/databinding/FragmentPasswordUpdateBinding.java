/*
 * Binds the fragment_password_update layout to final fields: three outlined text inputs, a
 * call-to-action button, a text blurb, a Lottie progress animation and a PasswordStrengthView,
 * under a ConstraintLayout root. inflate creates the tree and passes it to bind, which resolves
 * each of the seven children by id and builds the instance, or throws naming the first missing id.
 * Fields are never null on a returned instance.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.blockchain.componentlib.basic.SimpleTextView;
import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.controls.OutlinedTextInputView;

import piuk.blockchain.android.R;
import piuk.blockchain.android.ui.customviews.PasswordStrengthView;

@SuppressWarnings("PMD")
public final class FragmentPasswordUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleTextView passwordBlurb;

  @NonNull
  public final OutlinedTextInputView passwordConfirmInput;

  @NonNull
  public final PrimaryButtonView passwordCta;

  @NonNull
  public final OutlinedTextInputView passwordCurrentInput;

  @NonNull
  public final OutlinedTextInputView passwordNewInput;

  @NonNull
  public final LottieAnimationView passwordProgress;

  /**
   * Typed to the app's own PasswordStrengthView; the lookup's result is cast on assignment, so a
   * view with this id but another class throws ClassCastException.
   */
  @NonNull
  public final PasswordStrengthView passwordStrength;

  /**
   * Private; bind is the only caller and has already checked every argument.
   */
  private FragmentPasswordUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleTextView passwordBlurb,
      @NonNull OutlinedTextInputView passwordConfirmInput, @NonNull PrimaryButtonView passwordCta,
      @NonNull OutlinedTextInputView passwordCurrentInput,
      @NonNull OutlinedTextInputView passwordNewInput,
      @NonNull LottieAnimationView passwordProgress,
      @NonNull PasswordStrengthView passwordStrength) {
    this.rootView = rootView;
    this.passwordBlurb = passwordBlurb;
    this.passwordConfirmInput = passwordConfirmInput;
    this.passwordCta = passwordCta;
    this.passwordCurrentInput = passwordCurrentInput;
    this.passwordNewInput = passwordNewInput;
    this.passwordProgress = passwordProgress;
    this.passwordStrength = passwordStrength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordUpdateBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and the parent is used only for layout params. With
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_password_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
    // Lookups follow alphabetical id order. For example, with password_cta absent, blurb and
    // confirm input succeed, id is set to R.id.password_cta, and the break skips the return so the
    // throw reports that id.
    missingId: {
      id = R.id.password_blurb;
      SimpleTextView passwordBlurb = ViewBindings.findChildViewById(rootView, id);
      if (passwordBlurb == null) {
        break missingId;
      }

      id = R.id.password_confirm_input;
      OutlinedTextInputView passwordConfirmInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmInput == null) {
        break missingId;
      }

      id = R.id.password_cta;
      PrimaryButtonView passwordCta = ViewBindings.findChildViewById(rootView, id);
      if (passwordCta == null) {
        break missingId;
      }

      id = R.id.password_current_input;
      OutlinedTextInputView passwordCurrentInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordCurrentInput == null) {
        break missingId;
      }

      id = R.id.password_new_input;
      OutlinedTextInputView passwordNewInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordNewInput == null) {
        break missingId;
      }

      id = R.id.password_progress;
      LottieAnimationView passwordProgress = ViewBindings.findChildViewById(rootView, id);
      if (passwordProgress == null) {
        break missingId;
      }

      id = R.id.password_strength;
      PasswordStrengthView passwordStrength = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrength == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentPasswordUpdateBinding((ConstraintLayout) rootView, passwordBlurb,
          passwordConfirmInput, passwordCta, passwordCurrentInput, passwordNewInput,
          passwordProgress, passwordStrength);
    }
    // Builds a readable resource name from the failing id; if the id has no resource, this throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
