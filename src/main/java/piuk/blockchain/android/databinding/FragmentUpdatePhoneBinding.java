/*
 * Binds the phone-update layout's views: inflate builds R.layout.fragment_update_phone and passes
 * its root to bind, which looks up six required children by id and stores them with the root in
 * final fields. bind can also be called on a view tree inflated elsewhere. Callers reach the
 * dial-code spinner and value text, the phone input, the update and verify buttons and the verify
 * message through these fields, and reach the top-level view through getRoot.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.button.SmallSecondaryButtonView;
import com.blockchain.componentlib.controls.TextInputView;

import piuk.blockchain.android.R;

public final class FragmentUpdatePhoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSpinner dialCode;

  @NonNull
  public final TextView dialCodeValue;

  @NonNull
  public final TextInputView phone;

  @NonNull
  public final PrimaryButtonView updatePhone;

  @NonNull
  public final SmallSecondaryButtonView verifyPhoneBtn;

  @NonNull
  public final TextView verifyPhoneMsg;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so each
   * child field is non-null.
   */
  private FragmentUpdatePhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSpinner dialCode, @NonNull TextView dialCodeValue,
      @NonNull TextInputView phone, @NonNull PrimaryButtonView updatePhone,
      @NonNull SmallSecondaryButtonView verifyPhoneBtn, @NonNull TextView verifyPhoneMsg) {
    this.rootView = rootView;
    this.dialCode = dialCode;
    this.dialCodeValue = dialCodeValue;
    this.phone = phone;
    this.updatePhone = updatePhone;
    this.verifyPhoneBtn = verifyPhoneBtn;
    this.verifyPhoneMsg = verifyPhoneMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for layout params. Attaching happens
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_update_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a break leaves id naming the first missing view.
    // For example, if dial_code resolves but dial_code_value does not, id holds
    // R.id.dial_code_value when control reaches the throw.
    missingId: {
      id = R.id.dial_code;
      AppCompatSpinner dialCode = ViewBindings.findChildViewById(rootView, id);
      if (dialCode == null) {
        break missingId;
      }

      id = R.id.dial_code_value;
      TextView dialCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (dialCodeValue == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.update_phone;
      PrimaryButtonView updatePhone = ViewBindings.findChildViewById(rootView, id);
      if (updatePhone == null) {
        break missingId;
      }

      id = R.id.verify_phone_btn;
      SmallSecondaryButtonView verifyPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneBtn == null) {
        break missingId;
      }

      id = R.id.verify_phone_msg;
      TextView verifyPhoneMsg = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneMsg == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout.
      return new FragmentUpdatePhoneBinding((ConstraintLayout) rootView, dialCode, dialCodeValue,
          phone, updatePhone, verifyPhoneBtn, verifyPhoneMsg);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
