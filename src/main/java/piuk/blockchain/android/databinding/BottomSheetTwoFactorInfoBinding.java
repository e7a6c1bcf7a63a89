/*
 * Holds typed references to the views of the bottom_sheet_two_factor_info layout: the root, two
 * buttons, an icon, a header and a text view. Callers reach these views without doing their own
 * lookups. inflate builds the view tree and hands it to bind. bind resolves each required child by
 * id and either returns a binding or throws, naming the first id it could not find. Because the
 * constructor is private, bind is the only way to create an instance.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.button.MinimalPrimaryButtonView;
import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.sheets.SheetHeaderView;

import piuk.blockchain.android.R$id;
import piuk.blockchain.android.R$layout;

public final class BottomSheetTwoFactorInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind obtains it by casting the view it was given,
   * so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButtonView ctaEnable;

  @NonNull
  public final MinimalPrimaryButtonView ctaOther;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final SheetHeaderView sheetHeader;

  @NonNull
  public final AppCompatTextView twoFaBlurb;

  private BottomSheetTwoFactorInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButtonView ctaEnable, @NonNull MinimalPrimaryButtonView ctaOther,
      @NonNull AppCompatImageView lockIcon, @NonNull SheetHeaderView sheetHeader,
      @NonNull AppCompatTextView twoFaBlurb) {
    this.rootView = rootView;
    this.ctaEnable = ctaEnable;
    this.ctaOther = ctaOther;
    this.lockIcon = lockIcon;
    this.sheetHeader = sheetHeader;
    this.twoFaBlurb = twoFaBlurb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTwoFactorInfoBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets the inflater take layout params from parent when one is
    // given, and the result is the layout root rather than parent. Attaching is done by hand
    // below, so parent may be null only when attachToParent is false; otherwise addView throws.
    View root = inflater.inflate(R$layout.bottom_sheet_two_factor_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTwoFactorInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a view is absent and the block breaks, id
    // names that view. For example, if cta_enable is found but cta_other is not, the message names
    // cta_other and the last three ids are never checked.
    missingId: {
      id = R$id.cta_enable;
      PrimaryButtonView ctaEnable = ViewBindings.findChildViewById(rootView, id);
      if (ctaEnable == null) {
        break missingId;
      }

      id = R$id.cta_other;
      MinimalPrimaryButtonView ctaOther = ViewBindings.findChildViewById(rootView, id);
      if (ctaOther == null) {
        break missingId;
      }

      id = R$id.lock_icon;
      AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R$id.sheet_header;
      SheetHeaderView sheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeader == null) {
        break missingId;
      }

      id = R$id.two_fa_blurb;
      AppCompatTextView twoFaBlurb = ViewBindings.findChildViewById(rootView, id);
      if (twoFaBlurb == null) {
        break missingId;
      }

      return new BottomSheetTwoFactorInfoBinding((ConstraintLayout) rootView, ctaEnable, ctaOther,
          lockIcon, sheetHeader, twoFaBlurb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
