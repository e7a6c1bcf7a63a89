/*
 * Gives typed access to the single toggle row inside a ConstraintLayout checkout item. inflate
 * builds the item from its layout and passes it to bind, which resolves the toggle row by id. bind
 * throws if the toggle row is absent.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.tablerow.ToggleTableRowView;

import piuk.blockchain.android.R;

public final class ItemCheckoutToggleInfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ToggleTableRowView toggleRow;

    private ItemCheckoutToggleInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ToggleTableRowView toggleRow) {
        this.rootView = rootView;
        this.toggleRow = toggleRow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCheckoutToggleInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching applies its layout parameters. The view
        // is attached separately only if requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_checkout_toggle_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCheckoutToggleInfoBinding bind(@NonNull View rootView) {
        int id = R.id.toggle_row;
        ToggleTableRowView toggleRow = ViewBindings.findChildViewById(rootView, id);
        // The exception message carries the resource name of the absent toggle_row id, not its
        // number.
        if (toggleRow == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the root passed to bind to be a ConstraintLayout.
        return new ItemCheckoutToggleInfoBinding((ConstraintLayout) rootView, toggleRow);
    }
}
