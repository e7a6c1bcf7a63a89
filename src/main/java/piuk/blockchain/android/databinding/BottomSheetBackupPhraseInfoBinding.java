/*
 * Binds the bottom_sheet_backup_phrase_info layout to typed fields for its blurb text, icon,
 * enable button and sheet header. Only the three-argument inflate exists, so callers always state
 * the parent and whether to attach. bind looks up the four children in order, throws naming the
 * first missing one, and otherwise builds the binding with the root cast to ConstraintLayout.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.basic.SimpleImageView;
import com.blockchain.componentlib.basic.SimpleTextView;
import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.sheets.SheetHeaderView;

import piuk.blockchain.android.R$id;
import piuk.blockchain.android.R$layout;

public final class BottomSheetBackupPhraseInfoBinding implements ViewBinding {
    @NonNull
    public final SimpleTextView backupBlurb;
    @NonNull
    public final SimpleImageView backupIcon;
    @NonNull
    public final PrimaryButtonView ctaEnable;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final SheetHeaderView sheetHeader;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private BottomSheetBackupPhraseInfoBinding(@NonNull ConstraintLayout constraintLayout, @NonNull SimpleTextView simpleTextView, @NonNull SimpleImageView simpleImageView, @NonNull PrimaryButtonView primaryButtonView, @NonNull SheetHeaderView sheetHeaderView) {
        this.rootView = constraintLayout;
        this.backupBlurb = simpleTextView;
        this.backupIcon = simpleImageView;
        this.ctaEnable = primaryButtonView;
        this.sheetHeader = sheetHeaderView;
    }

    @NonNull
    public static BottomSheetBackupPhraseInfoBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is passed as false; when z is true the view is added afterwards through
        // addView, so viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R$layout.bottom_sheet_backup_phrase_info, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static BottomSheetBackupPhraseInfoBinding bind(@NonNull View view) {
        // i is set just before each lookup, so it identifies the child whose absence stops the
        // chain.
        int i = R$id.backup_blurb;
        SimpleTextView simpleTextView = (SimpleTextView) ViewBindings.findChildViewById(view, R$id.backup_blurb);
        if (simpleTextView != null) {
            i = R$id.backup_icon;
            SimpleImageView simpleImageView = (SimpleImageView) ViewBindings.findChildViewById(view, R$id.backup_icon);
            if (simpleImageView != null) {
                i = R$id.cta_enable;
                PrimaryButtonView primaryButtonView = (PrimaryButtonView) ViewBindings.findChildViewById(view, R$id.cta_enable);
                if (primaryButtonView != null) {
                    i = R$id.sheet_header;
                    SheetHeaderView sheetHeaderView = (SheetHeaderView) ViewBindings.findChildViewById(view, R$id.sheet_header);
                    if (sheetHeaderView != null) {
                        // All four children were found; the root view itself must be a
                        // ConstraintLayout, or this cast throws.
                        return new BottomSheetBackupPhraseInfoBinding((ConstraintLayout) view, simpleTextView, simpleImageView, primaryButtonView, sheetHeaderView);
                    }
                }
            }
        }
        // For example, a missing cta_enable leaves i at R$id.cta_enable, and the message reports
        // that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
