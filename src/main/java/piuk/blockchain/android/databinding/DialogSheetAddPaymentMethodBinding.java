/*
 * Binds the dialog_sheet_add_payment_method layout: a LinearLayoutCompat root holding three
 * DefaultTableRowView rows, a title text and a SheetNubView. inflate creates the tree and passes
 * it to bind. bind looks up all five children by id in field order and either returns a binding
 * whose every field is non-null or throws for the first one missing. Instances come only from
 * bind, since the constructor is private.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.sheets.SheetNubView;
import com.blockchain.componentlib.tablerow.DefaultTableRowView;

import piuk.blockchain.android.R$id;
import piuk.blockchain.android.R$layout;

public final class DialogSheetAddPaymentMethodBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * The three table rows share one type, so the compiler cannot catch a mix-up between them; each
   * field is tied to its row only by the id used for it in bind.
   */
  @NonNull
  public final DefaultTableRowView addBankAccountParent;

  @NonNull
  public final DefaultTableRowView addBankLinkParent;

  @NonNull
  public final DefaultTableRowView addCardParent;

  @NonNull
  public final AppCompatTextView paymentMethodsTitle;

  @NonNull
  public final SheetNubView sheetIndicator;

  private DialogSheetAddPaymentMethodBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DefaultTableRowView addBankAccountParent,
      @NonNull DefaultTableRowView addBankLinkParent, @NonNull DefaultTableRowView addCardParent,
      @NonNull AppCompatTextView paymentMethodsTitle, @NonNull SheetNubView sheetIndicator) {
    this.rootView = rootView;
    this.addBankAccountParent = addBankAccountParent;
    this.addBankLinkParent = addBankLinkParent;
    this.addCardParent = addCardParent;
    this.paymentMethodsTitle = paymentMethodsTitle;
    this.sheetIndicator = sheetIndicator;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns parent instead of the new root when asked to attach, so inflating
    // with false keeps bind working on the layout root. When attachToParent is true, addView then
    // needs a non-null parent.
    View root = inflater.inflate(R$layout.dialog_sheet_add_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetAddPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block serves as the failure exit: any break skips the constructor and falls
    // through to the error path, with id still holding the value that failed.
    missingId: {
      id = R$id.add_bank_account_parent;
      DefaultTableRowView addBankAccountParent = ViewBindings.findChildViewById(rootView, id);
      if (addBankAccountParent == null) {
        break missingId;
      }

      id = R$id.add_bank_link_parent;
      DefaultTableRowView addBankLinkParent = ViewBindings.findChildViewById(rootView, id);
      if (addBankLinkParent == null) {
        break missingId;
      }

      id = R$id.add_card_parent;
      DefaultTableRowView addCardParent = ViewBindings.findChildViewById(rootView, id);
      if (addCardParent == null) {
        break missingId;
      }

      id = R$id.payment_methods_title;
      AppCompatTextView paymentMethodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsTitle == null) {
        break missingId;
      }

      id = R$id.sheet_indicator;
      SheetNubView sheetIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sheetIndicator == null) {
        break missingId;
      }

      return new DialogSheetAddPaymentMethodBinding((LinearLayoutCompat) rootView,
          addBankAccountParent, addBankLinkParent, addCardParent, paymentMethodsTitle, sheetIndicator);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message
    // shows which view the layout lacks. This name is resolved only after a lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
