/*
 * Binds the activity_landing_cta layout to typed fields for its button, two guidelines, banner
 * image, two text views and navigation bar. inflate builds the view tree and hands it to bind.
 * bind checks the seven children in a fixed order and throws a NullPointerException that names the
 * first one missing. Only when all are found does it build the binding, with the root view cast to
 * ConstraintLayout.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.navigation.NavigationBarView;

import piuk.blockchain.android.R$id;
import piuk.blockchain.android.R$layout;

public final class ActivityLandingCtaBinding implements ViewBinding {
    @NonNull
    public final PrimaryButtonView buttonCta;
    @NonNull
    public final Guideline guideEnd;
    @NonNull
    public final Guideline guideStart;
    @NonNull
    public final ImageView ivBanner;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView textSubtitle;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final NavigationBarView toolbar;

    /**
     * Argument order matters: the first Guideline is guide_end and the second guide_start, and the
     * first TextView is text_subtitle and the second text_title, matching the order of the lookups
     * in bind.
     */
    private ActivityLandingCtaBinding(@NonNull ConstraintLayout constraintLayout, @NonNull PrimaryButtonView primaryButtonView, @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull NavigationBarView navigationBarView) {
        this.rootView = constraintLayout;
        this.buttonCta = primaryButtonView;
        this.guideEnd = guideline;
        this.guideStart = guideline2;
        this.ivBanner = imageView;
        this.textSubtitle = textView;
        this.textTitle = textView2;
        this.toolbar = navigationBarView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityLandingCtaBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The parentless overload; since z is false, the null viewGroup is never used.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityLandingCtaBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is never attached by the inflater itself; only z decides, through addView,
        // whether it joins viewGroup, and z true with a null viewGroup would fail there.
        View inflate = layoutInflater.inflate(R$layout.activity_landing_cta, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityLandingCtaBinding bind(@NonNull View view) {
        // i is updated before each lookup, so it always names the view being searched when a null
        // result ends the chain.
        int i = R$id.button_cta;
        PrimaryButtonView primaryButtonView = (PrimaryButtonView) ViewBindings.findChildViewById(view, R$id.button_cta);
        if (primaryButtonView != null) {
            i = R$id.guide_end;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R$id.guide_end);
            if (guideline != null) {
                i = R$id.guide_start;
                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, R$id.guide_start);
                if (guideline2 != null) {
                    i = R$id.iv_banner;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R$id.iv_banner);
                    if (imageView != null) {
                        i = R$id.text_subtitle;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R$id.text_subtitle);
                        if (textView != null) {
                            i = R$id.text_title;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R$id.text_title);
                            if (textView2 != null) {
                                i = R$id.toolbar;
                                // Unlike the included toolbars in the other bindings, this toolbar
                                // is a NavigationBarView cast directly, with no nested binding.
                                NavigationBarView navigationBarView = (NavigationBarView) ViewBindings.findChildViewById(view, R$id.toolbar);
                                if (navigationBarView != null) {
                                    // Reached only when all seven lookups succeeded; the root must
                                    // be a ConstraintLayout for the cast to hold.
                                    return new ActivityLandingCtaBinding((ConstraintLayout) view, primaryButtonView, guideline, guideline2, imageView, textView, textView2, navigationBarView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without text_title stops at that lookup, so the message reports
        // the text_title resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
