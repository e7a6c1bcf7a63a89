/*
 * Binds the add-new-bank list item layout, exposing its button and its root, which also serves as
 * the bank container. inflate creates the view and passes it to bind. bind needs only the button
 * lookup to succeed.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.button.MinimalPrimaryButtonView;

import piuk.blockchain.android.R;

public final class ItemAccountAddNewBankBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MinimalPrimaryButtonView addNewBankAccountButton;

  @NonNull
  public final LinearLayout bankContainer;

  private ItemAccountAddNewBankBinding(@NonNull LinearLayout rootView,
      @NonNull MinimalPrimaryButtonView addNewBankAccountButton,
      @NonNull LinearLayout bankContainer) {
    this.rootView = rootView;
    this.addNewBankAccountButton = addNewBankAccountButton;
    this.bankContainer = bankContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountAddNewBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the item root itself, and addView attaches it only when asked.
    // That path needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_account_add_new_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountAddNewBankBinding bind(@NonNull View rootView) {
    int id;
    // Here id is assigned only in the failure branch, which is the only path that reaches the code
    // after this block.
    missingId: {
      MinimalPrimaryButtonView addNewBankAccountButton = ViewBindings
          .findChildViewById(rootView, R.id.add_new_bank_account_button);
      if (addNewBankAccountButton == null) {
        id = R.id.add_new_bank_account_button;
        break missingId;
      }

      // The root layout itself serves as the bank container
      LinearLayout bankContainer = (LinearLayout) rootView;

      // rootView and bankContainer are the same LinearLayout object, so changes through either
      // field act on one view. A root of any other type fails the cast.
      return new ItemAccountAddNewBankBinding((LinearLayout) rootView, addNewBankAccountButton,
          bankContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
