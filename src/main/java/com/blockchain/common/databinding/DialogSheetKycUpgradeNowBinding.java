/*
 * Wraps the KYC upgrade sheet layout so callers get its Compose host and indicator image as typed
 * fields instead of looking them up by id. Callers either inflate the layout through inflate,
 * which passes the new root to bind, or call bind on a root that is already inflated. bind
 * resolves each child and fails fast on the first one that is absent.
 */
package com.blockchain.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.common.R;

public final class DialogSheetKycUpgradeNowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AppCompatImageView sheetIndicator;

  private DialogSheetKycUpgradeNowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull AppCompatImageView sheetIndicator) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.sheetIndicator = sheetIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetKycUpgradeNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, and
    // the view is added by hand afterwards. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_sheet_kyc_upgrade_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetKycUpgradeNowBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it naming the view that
    // was missing.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.sheet_indicator;
      AppCompatImageView sheetIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sheetIndicator == null) {
        break missingId;
      }

      return new DialogSheetKycUpgradeNowBinding((ConstraintLayout) rootView, composeView,
          sheetIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
