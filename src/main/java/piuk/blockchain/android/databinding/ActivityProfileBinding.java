/*
 * Binds the activity_profile layout to typed fields: a content FrameLayout, a LinearLayoutCompat
 * used as the progress view, and an included toolbar wrapped in ToolbarGeneralBinding. inflate
 * creates the view tree and delegates to bind, which looks the children up by id in order and
 * throws on the first one missing, naming it.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.databinding.ToolbarGeneralBinding;

import piuk.blockchain.android.R$id;
import piuk.blockchain.android.R$layout;

public final class ActivityProfileBinding implements ViewBinding {
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayoutCompat progress;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ToolbarGeneralBinding toolbar;

    private ActivityProfileBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull ToolbarGeneralBinding toolbarGeneralBinding) {
        this.rootView = constraintLayout;
        this.contentFrame = frameLayout;
        this.progress = linearLayoutCompat;
        this.toolbar = toolbarGeneralBinding;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent with z false, so addView is never reached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here; attachment happens only through the explicit addView,
        // which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R$layout.activity_profile, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View view) {
        // i tracks the lookup in progress, so a null result leaves it pointing at the missing
        // view's id for the exception below.
        int i = R$id.content_frame;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R$id.content_frame);
        if (frameLayout != null) {
            i = R$id.progress;
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R$id.progress);
            if (linearLayoutCompat != null) {
                i = R$id.toolbar;
                // The toolbar is fetched as a plain View and then bound as an included layout
                // through ToolbarGeneralBinding.bind.
                View findChildViewById = ViewBindings.findChildViewById(view, R$id.toolbar);
                if (findChildViewById != null) {
                    return new ActivityProfileBinding((ConstraintLayout) view, frameLayout, linearLayoutCompat, ToolbarGeneralBinding.bind(findChildViewById));
                }
            }
        }
        // For example, if content_frame is absent, the first check fails while i still equals
        // R$id.content_frame.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
