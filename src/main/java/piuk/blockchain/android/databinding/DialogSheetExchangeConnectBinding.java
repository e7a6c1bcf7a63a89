/*
 * Binds the dialog_sheet_exchange_connect layout, exposing a LinearLayoutCompat root and seven
 * required children: a sheet nub, an icon, title and body texts, a tag row, and primary and
 * secondary buttons. inflate produces the view tree and delegates to bind. bind finds each child
 * by id and stops at the first absent one, reporting it by resource name in a
 * NullPointerException. Otherwise it builds the binding through the private constructor. getRoot
 * then returns that same root view for the caller to display.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.button.MinimalPrimaryButtonView;
import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.sheets.SheetNubView;
import com.blockchain.componentlib.tag.TagsRowView;

import piuk.blockchain.android.R$id;
import piuk.blockchain.android.R$layout;

public final class DialogSheetExchangeConnectBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final SheetNubView backupSheetIndicator;

  @NonNull
  public final AppCompatImageView dialogIcon;

  @NonNull
  public final AppCompatTextView exchangeBody;

  /**
   * The primary and secondary calls to action are different button types. findChildViewById's
   * result is cast to each field's declared class on assignment, so a view of another class under
   * that id fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final PrimaryButtonView exchangePrimaryCta;

  @NonNull
  public final MinimalPrimaryButtonView exchangeSecondaryCta;

  @NonNull
  public final TagsRowView exchangeTags;

  @NonNull
  public final AppCompatTextView exchangeTitle;

  private DialogSheetExchangeConnectBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SheetNubView backupSheetIndicator, @NonNull AppCompatImageView dialogIcon,
      @NonNull AppCompatTextView exchangeBody, @NonNull PrimaryButtonView exchangePrimaryCta,
      @NonNull MinimalPrimaryButtonView exchangeSecondaryCta, @NonNull TagsRowView exchangeTags,
      @NonNull AppCompatTextView exchangeTitle) {
    this.rootView = rootView;
    this.backupSheetIndicator = backupSheetIndicator;
    this.dialogIcon = dialogIcon;
    this.exchangeBody = exchangeBody;
    this.exchangePrimaryCta = exchangePrimaryCta;
    this.exchangeSecondaryCta = exchangeSecondaryCta;
    this.exchangeTags = exchangeTags;
    this.exchangeTitle = exchangeTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetExchangeConnectBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the root is added
    // with addView, which needs a non-null parent; with false, parent only supplies layout params
    // and may be null.
    View root = inflater.inflate(R$layout.dialog_sheet_exchange_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetExchangeConnectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first failure. For example, a layout missing both
    // exchange_body and exchange_tags fails on exchange_body, because id holds that value when the
    // block breaks and exchange_tags is never searched.
    missingId: {
      id = R$id.backup_sheet_indicator;
      SheetNubView backupSheetIndicator = ViewBindings.findChildViewById(rootView, id);
      if (backupSheetIndicator == null) {
        break missingId;
      }

      id = R$id.dialog_icon;
      AppCompatImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R$id.exchange_body;
      AppCompatTextView exchangeBody = ViewBindings.findChildViewById(rootView, id);
      if (exchangeBody == null) {
        break missingId;
      }

      id = R$id.exchange_primary_cta;
      PrimaryButtonView exchangePrimaryCta = ViewBindings.findChildViewById(rootView, id);
      if (exchangePrimaryCta == null) {
        break missingId;
      }

      id = R$id.exchange_secondary_cta;
      MinimalPrimaryButtonView exchangeSecondaryCta = ViewBindings.findChildViewById(rootView, id);
      if (exchangeSecondaryCta == null) {
        break missingId;
      }

      id = R$id.exchange_tags;
      TagsRowView exchangeTags = ViewBindings.findChildViewById(rootView, id);
      if (exchangeTags == null) {
        break missingId;
      }

      id = R$id.exchange_title;
      AppCompatTextView exchangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (exchangeTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups return non-null. The cast assumes the view passed to
      // bind is a LinearLayoutCompat.
      return new DialogSheetExchangeConnectBinding((LinearLayoutCompat) rootView,
          backupSheetIndicator, dialogIcon, exchangeBody, exchangePrimaryCta, exchangeSecondaryCta,
          exchangeTags, exchangeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
