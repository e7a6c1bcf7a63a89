/*
 * Binds the settings payment-method row: inflate builds
 * R.layout.settings_payment_method_item_layout, and bind finds its one BalanceTableRowView,
 * payment_method, keeping it with the ConstraintLayout root returned by getRoot.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.tablerow.BalanceTableRowView;

import piuk.blockchain.android.R;

public final class SettingsPaymentMethodItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BalanceTableRowView paymentMethod;

  private SettingsPaymentMethodItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BalanceTableRowView paymentMethod) {
    this.rootView = rootView;
    this.paymentMethod = paymentMethod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPaymentMethodItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the check below does so only when attachToParent is
    // true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_payment_method_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPaymentMethodItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still equal to R.id.payment_method, so the exception below
    // names that view via getResourceName.
    missingId: {
      id = R.id.payment_method;
      BalanceTableRowView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      // The cast fails if the root is not a ConstraintLayout.
      return new SettingsPaymentMethodItemLayoutBinding((ConstraintLayout) rootView,
          paymentMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
