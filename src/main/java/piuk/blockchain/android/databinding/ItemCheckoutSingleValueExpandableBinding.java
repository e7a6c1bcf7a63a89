/*
 * Gives typed access to the three required children of an expandable checkout row: an arrow icon,
 * a label and a value, all under a ConstraintLayout root. inflate builds the row from its layout
 * resource and passes it to bind. bind looks up each child by id in a fixed order and either
 * builds the binding or throws, naming the first absent id. Instances come only from inflate or
 * bind, because the constructor is private.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import piuk.blockchain.android.R;

public final class ItemCheckoutSingleValueExpandableBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView arrowIcon;

    @NonNull
    public final AppCompatTextView expandableItemLabel;

    @NonNull
    public final AppCompatTextView expandableItemValue;

    private ItemCheckoutSingleValueExpandableBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView arrowIcon, @NonNull AppCompatTextView expandableItemLabel,
            @NonNull AppCompatTextView expandableItemValue) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.expandableItemLabel = expandableItemLabel;
        this.expandableItemValue = expandableItemValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCheckoutSingleValueExpandableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with false so the inflater can take layout parameters from it
        // without attaching the view yet. Attaching happens below, and bind always receives the
        // row's own root.
        View root = inflater.inflate(R.layout.item_checkout_single_value_expandable, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCheckoutSingleValueExpandableBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // The checks run as icon, then label, then value. If only the label is absent, id still
        // holds expandable_item_label at the break, so that name is reported.
        missingId: {
            id = R.id.arrow_icon;
            AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.expandable_item_label;
            AppCompatTextView expandableItemLabel = ViewBindings.findChildViewById(rootView, id);
            if (expandableItemLabel == null) {
                break missingId;
            }

            id = R.id.expandable_item_value;
            AppCompatTextView expandableItemValue = ViewBindings.findChildViewById(rootView, id);
            if (expandableItemValue == null) {
                break missingId;
            }

            // This is reached only after all three lookups succeed. The root view must itself be a
            // ConstraintLayout or the cast fails.
            return new ItemCheckoutSingleValueExpandableBinding((ConstraintLayout) rootView, arrowIcon,
                    expandableItemLabel, expandableItemValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
