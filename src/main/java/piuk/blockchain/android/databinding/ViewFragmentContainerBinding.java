/*
 * Wraps the inflated fragment-container layout, whose root view is itself the
 * FragmentContainerView, so getRoot and fragmentContainer return the same view. inflate creates
 * the view and then hands it to bind, which does the cast and builds the holder.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import piuk.blockchain.android.R$layout;

public final class ViewFragmentContainerBinding implements ViewBinding {

    public final FragmentContainerView rootView;

    public final FragmentContainerView fragmentContainer;

    private ViewFragmentContainerBinding(
            FragmentContainerView rootView,
            FragmentContainerView fragmentContainer
    ) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public FragmentContainerView getRoot() {
        return rootView;
    }

    public static ViewFragmentContainerBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates with attachToParent false and adds the view afterwards only when asked, so the
        // layout params generated from parent are applied either way.
        View root = inflater.inflate(R$layout.view_fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewFragmentContainerBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is cast directly, so a layout whose root is not a FragmentContainerView fails
        // here with ClassCastException.
        FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

        return new ViewFragmentContainerBinding((FragmentContainerView) rootView,
                fragmentContainer);
    }
}
