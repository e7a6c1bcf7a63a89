/*
 * Binds a row layout with a label and value text pair under a LinearLayout root. bind() finds the
 * label and then the value by id and fails on the first one absent. The itemAccountParent field is
 * the root view itself, so it and getRoot() return the same object.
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

public final class ItemSendConfirmDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmationItemLabel;

  @NonNull
  public final TextView confirmationItemValue;

  /**
   * Holds the same instance as rootView, because bind() fills it by casting the root rather than
   * by an id lookup.
   */
  @NonNull
  public final LinearLayout itemAccountParent;

  private ItemSendConfirmDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmationItemLabel, @NonNull TextView confirmationItemValue,
      @NonNull LinearLayout itemAccountParent) {
    this.rootView = rootView;
    this.confirmationItemLabel = confirmationItemLabel;
    this.confirmationItemValue = confirmationItemValue;
    this.itemAccountParent = itemAccountParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendConfirmDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendConfirmDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens below only when asked. Asking with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_send_confirm_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendConfirmDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: with the label present and the value missing, id is R.id.confirmation_item_value at
    // the break, and the exception message carries that resource's name.
    missingId: {
      id = R.id.confirmation_item_label;
      TextView confirmationItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmationItemLabel == null) {
        break missingId;
      }

      id = R.id.confirmation_item_value;
      TextView confirmationItemValue = ViewBindings.findChildViewById(rootView, id);
      if (confirmationItemValue == null) {
        break missingId;
      }

      // No id is checked here, so if the root is not a LinearLayout this throws a
      // ClassCastException rather than the missing-view exception.
      LinearLayout itemAccountParent = (LinearLayout) rootView;

      return new ItemSendConfirmDetailsBinding((LinearLayout) rootView, confirmationItemLabel,
          confirmationItemValue, itemAccountParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
