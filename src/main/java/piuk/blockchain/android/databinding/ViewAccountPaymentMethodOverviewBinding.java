/*
 * Binds a payment method overview: a separator view and a payment method table row inside a
 * LinearLayout root, which is also exposed as the container field. bind() looks up bank_separator,
 * casts the root to container, then looks up payment_method_table_row. The first missing child
 * ends the search with a NullPointerException naming its resource.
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

import com.blockchain.composable.PaymentMethodTableRowView;

import piuk.blockchain.android.R;

public final class ViewAccountPaymentMethodOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view type under that id is accepted.
   */
  @NonNull
  public final View bankSeparator;

  /**
   * Same instance as rootView, assigned by cast instead of by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final PaymentMethodTableRowView paymentMethodTableRow;

  private ViewAccountPaymentMethodOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull View bankSeparator, @NonNull LinearLayout container,
      @NonNull PaymentMethodTableRowView paymentMethodTableRow) {
    this.rootView = rootView;
    this.bankSeparator = bankSeparator;
    this.container = container;
    this.paymentMethodTableRow = paymentMethodTableRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountPaymentMethodOverviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountPaymentMethodOverviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, a passed parent only supplies layout params and the root is never
    // attached to it.
    View root = inflater.inflate(R.layout.view_account_payment_method_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountPaymentMethodOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bank_separator;
      View bankSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bankSeparator == null) {
        break missingId;
      }

      // id still holds R.id.bank_separator here, but a failed cast throws a ClassCastException
      // directly, so that id is never reported for it.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.payment_method_table_row;
      PaymentMethodTableRowView paymentMethodTableRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTableRow == null) {
        break missingId;
      }

      return new ViewAccountPaymentMethodOverviewBinding((LinearLayout) rootView, bankSeparator,
          container, paymentMethodTableRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
