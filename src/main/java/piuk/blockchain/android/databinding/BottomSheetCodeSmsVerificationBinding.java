/*
 * Binds the SMS code verification bottom sheet layout to typed fields for its header, message
 * text, code input, verify button and resend button. inflate builds the view tree and passes its
 * root to bind, which looks up the five children in a fixed order and builds the binding only if
 * all are found. An instance holds the references set at construction, so callers read the fields
 * and getRoot with no further lookups.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.button.SmallSecondaryButtonView;
import com.blockchain.componentlib.controls.TextInputView;
import com.blockchain.componentlib.sheets.SheetHeaderView;

import piuk.blockchain.android.R;

public final class BottomSheetCodeSmsVerificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmallSecondaryButtonView resendSms;

  @NonNull
  public final SheetHeaderView sheetHeader;

  @NonNull
  public final TextInputView smsCode;

  @NonNull
  public final PrimaryButtonView verifyCode;

  @NonNull
  public final AppCompatTextView verifyPhoneMsg;

  private BottomSheetCodeSmsVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmallSecondaryButtonView resendSms, @NonNull SheetHeaderView sheetHeader,
      @NonNull TextInputView smsCode, @NonNull PrimaryButtonView verifyCode,
      @NonNull AppCompatTextView verifyPhoneMsg) {
    this.rootView = rootView;
    this.resendSms = resendSms;
    this.sheetHeader = sheetHeader;
    this.smsCode = smsCode;
    this.verifyCode = verifyCode;
    this.verifyPhoneMsg = verifyPhoneMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCodeSmsVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater returns the inflated layout root rather than the parent, so
    // bind still receives the layout root when addView attaches it afterwards. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_code_sms_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCodeSmsVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first missing
    // view. For example, if sms_code is absent, the message names sms_code even if verify_code is
    // also absent.
    missingId: {
      id = R.id.resend_sms;
      SmallSecondaryButtonView resendSms = ViewBindings.findChildViewById(rootView, id);
      if (resendSms == null) {
        break missingId;
      }

      id = R.id.sheet_header;
      SheetHeaderView sheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeader == null) {
        break missingId;
      }

      id = R.id.sms_code;
      TextInputView smsCode = ViewBindings.findChildViewById(rootView, id);
      if (smsCode == null) {
        break missingId;
      }

      id = R.id.verify_code;
      PrimaryButtonView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.verify_phone_msg;
      AppCompatTextView verifyPhoneMsg = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneMsg == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new BottomSheetCodeSmsVerificationBinding((ConstraintLayout) rootView, resendSms,
          sheetHeader, smsCode, verifyCode, verifyPhoneMsg);
    }
    // getResourceName turns the numeric id into its resource name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
