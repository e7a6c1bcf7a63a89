/*
 * Binds the bottom_sheet_biometrics layout to typed fields for its blurb, icon, a minimal negative
 * button, a primary positive button and a sheet header. inflate creates the view tree, attaching
 * it to the parent only when asked, and delegates to bind. bind resolves the five children by id
 * in a fixed order and throws a NullPointerException naming the first one missing. The binding is
 * built only when every lookup succeeds.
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

public final class BottomSheetBiometricsBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView biometricsBlurb;
    @NonNull
    public final AppCompatImageView biometricsIcon;
    @NonNull
    public final MinimalPrimaryButtonView negativeCta;
    @NonNull
    public final PrimaryButtonView positiveCta;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final SheetHeaderView sheetHeader;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The two buttons have different types, so the MinimalPrimaryButtonView goes into negativeCta
     * and the PrimaryButtonView into positiveCta, matching negative_cta and positive_cta in bind.
     */
    private BottomSheetBiometricsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatImageView appCompatImageView, @NonNull MinimalPrimaryButtonView minimalPrimaryButtonView, @NonNull PrimaryButtonView primaryButtonView, @NonNull SheetHeaderView sheetHeaderView) {
        this.rootView = constraintLayout;
        this.biometricsBlurb = appCompatTextView;
        this.biometricsIcon = appCompatImageView;
        this.negativeCta = minimalPrimaryButtonView;
        this.positiveCta = primaryButtonView;
        this.sheetHeader = sheetHeaderView;
    }

    @NonNull
    public static BottomSheetBiometricsBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The inflater never attaches the view itself; z alone decides, through addView, whether
        // it joins viewGroup, and z true with a null viewGroup would fail there.
        View inflate = layoutInflater.inflate(R$layout.bottom_sheet_biometrics, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static BottomSheetBiometricsBinding bind(@NonNull View view) {
        // i always names the child currently being looked up, so the exception reports exactly the
        // first id that could not be found.
        int i = R$id.biometrics_blurb;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R$id.biometrics_blurb);
        if (appCompatTextView != null) {
            i = R$id.biometrics_icon;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R$id.biometrics_icon);
            if (appCompatImageView != null) {
                i = R$id.negative_cta;
                MinimalPrimaryButtonView minimalPrimaryButtonView = (MinimalPrimaryButtonView) ViewBindings.findChildViewById(view, R$id.negative_cta);
                if (minimalPrimaryButtonView != null) {
                    i = R$id.positive_cta;
                    PrimaryButtonView primaryButtonView = (PrimaryButtonView) ViewBindings.findChildViewById(view, R$id.positive_cta);
                    if (primaryButtonView != null) {
                        i = R$id.sheet_header;
                        SheetHeaderView sheetHeaderView = (SheetHeaderView) ViewBindings.findChildViewById(view, R$id.sheet_header);
                        if (sheetHeaderView != null) {
                            // Reached only when all five lookups returned views; the root must be
                            // a ConstraintLayout for the cast to hold.
                            return new BottomSheetBiometricsBinding((ConstraintLayout) view, appCompatTextView, appCompatImageView, minimalPrimaryButtonView, primaryButtonView, sheetHeaderView);
                        }
                    }
                }
            }
        }
        // For example, if positive_cta is absent, the chain stops there with i equal to
        // R$id.positive_cta, and getResourceName turns it into the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
