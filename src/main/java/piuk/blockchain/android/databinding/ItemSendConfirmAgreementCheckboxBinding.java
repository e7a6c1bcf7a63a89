/*
 * Binds a layout holding an agreement checkbox and its text. inflate() creates the view tree and
 * hands it to bind(), which finds the checkbox and then the text view by id. The first one absent
 * aborts with a NullPointerException naming its resource. Otherwise both are stored as public
 * final fields alongside the LinearLayout root.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import piuk.blockchain.android.R;

public final class ItemSendConfirmAgreementCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox confirmDetailsCheckbox;

  @NonNull
  public final TextView confirmDetailsCheckboxText;

  /**
   * Private so instances only come from bind(), which has already confirmed that both children
   * exist.
   */
  private ItemSendConfirmAgreementCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox confirmDetailsCheckbox, @NonNull TextView confirmDetailsCheckboxText) {
    this.rootView = rootView;
    this.confirmDetailsCheckbox = confirmDetailsCheckbox;
    this.confirmDetailsCheckboxText = confirmDetailsCheckboxText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendConfirmAgreementCheckboxBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendConfirmAgreementCheckboxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards means the root is attached at most once.
    // The single-argument overload passes a null parent and no attach.
    View root = inflater.inflate(R.layout.item_send_confirm_agreement_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendConfirmAgreementCheckboxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so a layout missing both views reports confirm_details_checkbox,
    // because the block breaks before the second search.
    missingId: {
      id = R.id.confirm_details_checkbox;
      CheckBox confirmDetailsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (confirmDetailsCheckbox == null) {
        break missingId;
      }

      id = R.id.confirm_details_checkbox_text;
      TextView confirmDetailsCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (confirmDetailsCheckboxText == null) {
        break missingId;
      }

      return new ItemSendConfirmAgreementCheckboxBinding((LinearLayout) rootView,
          confirmDetailsCheckbox, confirmDetailsCheckboxText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
