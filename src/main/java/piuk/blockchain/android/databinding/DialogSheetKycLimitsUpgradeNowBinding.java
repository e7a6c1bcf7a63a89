/*
 * Binds the dialog_sheet_kyc_limits_upgrade_now layout inside a ConstraintLayout root. The layout
 * holds a gold and a silver group of views plus a title and a title divider. Each group has a
 * guideline, a clickable frame, a divider, chevron and tier images, and description, info and
 * title texts; only gold also has a state text. inflate builds the tree and passes it to bind.
 * bind resolves all nineteen children by id in field order and either returns a binding with every
 * field set or throws for the first missing id.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import piuk.blockchain.android.R$id;
import piuk.blockchain.android.R$layout;

public final class DialogSheetKycLimitsUpgradeNowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Guidelines are looked up and held like every other child, so removing one from the layout
   * makes bind fail even though a guideline draws nothing on screen.
   */
  @NonNull
  public final Guideline anchorGoldTop;

  @NonNull
  public final Guideline anchorSilverTop;

  /**
   * Typed as FrameLayout; the assignment in bind casts to that type. A different view class under
   * this id therefore fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final FrameLayout clickableGold;

  @NonNull
  public final FrameLayout clickableSilver;

  /**
   * The dividers are held as plain View, so any view class under these ids binds without a cast
   * failure; only their absence stops bind.
   */
  @NonNull
  public final View dividerGold;

  @NonNull
  public final View dividerSilver;

  @NonNull
  public final View dividerTitle;

  @NonNull
  public final ImageView imageGoldChevron;

  @NonNull
  public final ImageView imageSilverChevron;

  @NonNull
  public final ImageView imageTierGold;

  @NonNull
  public final ImageView imageTierSilver;

  @NonNull
  public final TextView textGoldDescription;

  @NonNull
  public final TextView textGoldInfo;

  /**
   * textGoldState has no silver counterpart, so code that treats the two groups alike must handle
   * this extra gold field on its own.
   */
  @NonNull
  public final TextView textGoldState;

  @NonNull
  public final TextView textGoldTitle;

  @NonNull
  public final TextView textSilverDescription;

  @NonNull
  public final TextView textSilverInfo;

  @NonNull
  public final TextView textSilverTitle;

  /**
   * title is an AppCompatTextView while the other texts are plain TextView; the local declared for
   * it in bind must keep this same type for the constructor call to compile.
   */
  @NonNull
  public final AppCompatTextView title;

  private DialogSheetKycLimitsUpgradeNowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline anchorGoldTop, @NonNull Guideline anchorSilverTop,
      @NonNull FrameLayout clickableGold, @NonNull FrameLayout clickableSilver,
      @NonNull View dividerGold, @NonNull View dividerSilver, @NonNull View dividerTitle,
      @NonNull ImageView imageGoldChevron, @NonNull ImageView imageSilverChevron,
      @NonNull ImageView imageTierGold, @NonNull ImageView imageTierSilver,
      @NonNull TextView textGoldDescription, @NonNull TextView textGoldInfo,
      @NonNull TextView textGoldState, @NonNull TextView textGoldTitle,
      @NonNull TextView textSilverDescription, @NonNull TextView textSilverInfo,
      @NonNull TextView textSilverTitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.anchorGoldTop = anchorGoldTop;
    this.anchorSilverTop = anchorSilverTop;
    this.clickableGold = clickableGold;
    this.clickableSilver = clickableSilver;
    this.dividerGold = dividerGold;
    this.dividerSilver = dividerSilver;
    this.dividerTitle = dividerTitle;
    this.imageGoldChevron = imageGoldChevron;
    this.imageSilverChevron = imageSilverChevron;
    this.imageTierGold = imageTierGold;
    this.imageTierSilver = imageTierSilver;
    this.textGoldDescription = textGoldDescription;
    this.textGoldInfo = textGoldInfo;
    this.textGoldState = textGoldState;
    this.textGoldTitle = textGoldTitle;
    this.textSilverDescription = textSilverDescription;
    this.textSilverInfo = textSilverInfo;
    this.textSilverTitle = textSilverTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetKycLimitsUpgradeNowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind always gets the layout root. parent is used only for layout
    // params and, when attachToParent is true, for addView, which then requires it to be non-null.
    View root = inflater.inflate(R$layout.dialog_sheet_kyc_limits_upgrade_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetKycLimitsUpgradeNowBinding bind(@NonNull View rootView) {
    int id;
    // All nineteen lookups share one labeled block and one id variable, and id is written before
    // each search, so a break leaves the first failing id in it. For example, if the first five
    // lookups succeed but divider_silver is absent, the block exits at the sixth, the message
    // names divider_silver, and none of the thirteen views after it are checked.
    missingId: {
      id = R$id.anchor_gold_top;
      Guideline anchorGoldTop = ViewBindings.findChildViewById(rootView, id);
      if (anchorGoldTop == null) {
        break missingId;
      }

      id = R$id.anchor_silver_top;
      Guideline anchorSilverTop = ViewBindings.findChildViewById(rootView, id);
      if (anchorSilverTop == null) {
        break missingId;
      }

      id = R$id.clickable_gold;
      FrameLayout clickableGold = ViewBindings.findChildViewById(rootView, id);
      if (clickableGold == null) {
        break missingId;
      }

      id = R$id.clickable_silver;
      FrameLayout clickableSilver = ViewBindings.findChildViewById(rootView, id);
      if (clickableSilver == null) {
        break missingId;
      }

      id = R$id.divider_gold;
      View dividerGold = ViewBindings.findChildViewById(rootView, id);
      if (dividerGold == null) {
        break missingId;
      }

      id = R$id.divider_silver;
      View dividerSilver = ViewBindings.findChildViewById(rootView, id);
      if (dividerSilver == null) {
        break missingId;
      }

      id = R$id.divider_title;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R$id.image_gold_chevron;
      ImageView imageGoldChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageGoldChevron == null) {
        break missingId;
      }

      id = R$id.image_silver_chevron;
      ImageView imageSilverChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageSilverChevron == null) {
        break missingId;
      }

      id = R$id.image_tier_gold;
      ImageView imageTierGold = ViewBindings.findChildViewById(rootView, id);
      if (imageTierGold == null) {
        break missingId;
      }

      id = R$id.image_tier_silver;
      ImageView imageTierSilver = ViewBindings.findChildViewById(rootView, id);
      if (imageTierSilver == null) {
        break missingId;
      }

      id = R$id.text_gold_description;
      TextView textGoldDescription = ViewBindings.findChildViewById(rootView, id);
      if (textGoldDescription == null) {
        break missingId;
      }

      id = R$id.text_gold_info;
      TextView textGoldInfo = ViewBindings.findChildViewById(rootView, id);
      if (textGoldInfo == null) {
        break missingId;
      }

      id = R$id.text_gold_state;
      TextView textGoldState = ViewBindings.findChildViewById(rootView, id);
      if (textGoldState == null) {
        break missingId;
      }

      id = R$id.text_gold_title;
      TextView textGoldTitle = ViewBindings.findChildViewById(rootView, id);
      if (textGoldTitle == null) {
        break missingId;
      }

      id = R$id.text_silver_description;
      TextView textSilverDescription = ViewBindings.findChildViewById(rootView, id);
      if (textSilverDescription == null) {
        break missingId;
      }

      id = R$id.text_silver_info;
      TextView textSilverInfo = ViewBindings.findChildViewById(rootView, id);
      if (textSilverInfo == null) {
        break missingId;
      }

      id = R$id.text_silver_title;
      TextView textSilverTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSilverTitle == null) {
        break missingId;
      }

      id = R$id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every lookup returns non-null. The cast to ConstraintLayout is the one
      // check made on the root itself.
      return new DialogSheetKycLimitsUpgradeNowBinding((ConstraintLayout) rootView, anchorGoldTop,
          anchorSilverTop, clickableGold, clickableSilver, dividerGold, dividerSilver, dividerTitle,
          imageGoldChevron, imageSilverChevron, imageTierGold, imageTierSilver,
          textGoldDescription, textGoldInfo, textGoldState, textGoldTitle, textSilverDescription,
          textSilverInfo, textSilverTitle, title);
    }
    // The resource name is resolved only on failure, so a successful bind does no name lookup. The
    // name comes from the root view's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
