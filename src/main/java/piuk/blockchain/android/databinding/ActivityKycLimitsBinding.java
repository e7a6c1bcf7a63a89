/*
 * Binds the activity_kyc_limits layout to typed fields. inflate builds the view tree and passes it
 * to bind, which looks up the fragment container, the progress animation and the toolbar by id and
 * throws on the first one that is absent. The included toolbar is wrapped in its own
 * ToolbarGeneralBinding rather than stored as a raw view.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.blockchain.componentlib.databinding.ToolbarGeneralBinding;

import piuk.blockchain.android.R$id;
import piuk.blockchain.android.R$layout;

public final class ActivityKycLimitsBinding implements ViewBinding {
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final LottieAnimationView progress;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ToolbarGeneralBinding toolbar;

    private ActivityKycLimitsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FragmentContainerView fragmentContainerView, @NonNull LottieAnimationView lottieAnimationView, @NonNull ToolbarGeneralBinding toolbarGeneralBinding) {
        this.rootView = constraintLayout;
        this.fragmentContainer = fragmentContainerView;
        this.progress = lottieAnimationView;
        this.toolbar = toolbarGeneralBinding;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityKycLimitsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent and z false, nothing is attached and viewGroup is never dereferenced.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityKycLimitsBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Always inflates with attachToRoot false and attaches separately through addView, so
        // viewGroup must be non-null whenever z is true.
        View inflate = layoutInflater.inflate(R$layout.activity_kyc_limits, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityKycLimitsBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, so if a lookup returns null the
        // exception names that view and no later lookups run.
        int i = R$id.fragment_container;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R$id.fragment_container);
        if (fragmentContainerView != null) {
            i = R$id.progress;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R$id.progress);
            if (lottieAnimationView != null) {
                i = R$id.toolbar;
                View findChildViewById = ViewBindings.findChildViewById(view, R$id.toolbar);
                if (findChildViewById != null) {
                    // The root view passed in must itself be a ConstraintLayout, or this cast
                    // throws.
                    return new ActivityKycLimitsBinding((ConstraintLayout) view, fragmentContainerView, lottieAnimationView, ToolbarGeneralBinding.bind(findChildViewById));
                }
            }
        }
        // For example, if progress is missing, i was last set to R$id.progress, so the message
        // gives that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
