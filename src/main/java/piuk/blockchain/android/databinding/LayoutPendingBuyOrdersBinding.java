/*
 * Gives typed access to the six required children of the pending buy orders sheet: a description,
 * an icon, an ok button, a sheet indicator, a title and a view-activity button, all under a
 * ConstraintLayout root. inflate builds the layout and passes it to bind. bind resolves each child
 * by id in a fixed order. If any child is absent, bind throws a NullPointerException whose message
 * holds that child's resource name. Otherwise it passes all six views to the private constructor,
 * which stores them in final fields for the life of the binding.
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

import com.blockchain.componentlib.button.MinimalPrimaryButtonView;
import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.sheets.SheetNubView;

import piuk.blockchain.android.R;

public final class LayoutPendingBuyOrdersBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView description;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final PrimaryButtonView ok;

    @NonNull
    public final SheetNubView sheetIndicator;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final MinimalPrimaryButtonView viewActivity;

    private LayoutPendingBuyOrdersBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView description, @NonNull AppCompatImageView icon,
            @NonNull PrimaryButtonView ok, @NonNull SheetNubView sheetIndicator,
            @NonNull AppCompatTextView title, @NonNull MinimalPrimaryButtonView viewActivity) {
        this.rootView = rootView;
        this.description = description;
        this.icon = icon;
        this.ok = ok;
        this.sheetIndicator = sheetIndicator;
        this.title = title;
        this.viewActivity = viewActivity;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPendingBuyOrdersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters here but the view is not attached yet. Attaching
        // is done below only when attachToParent is true, and in that case the parent must not be
        // null.
        View root = inflater.inflate(R.layout.layout_pending_buy_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPendingBuyOrdersBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // The lookups run as description, icon, ok, sheet_indicator, title, then view_activity,
        // and each one overwrites id before its search. If, say, both icon and title are absent,
        // the break comes at icon, so only icon is reported.
        missingId: {
            id = R.id.description;
            AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.ok;
            PrimaryButtonView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.sheet_indicator;
            SheetNubView sheetIndicator = ViewBindings.findChildViewById(rootView, id);
            if (sheetIndicator == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_activity;
            MinimalPrimaryButtonView viewActivity = ViewBindings.findChildViewById(rootView, id);
            if (viewActivity == null) {
                break missingId;
            }

            // This is reached only when all six lookups returned non-null views. The root passed
            // to bind must be a ConstraintLayout or the cast fails.
            return new LayoutPendingBuyOrdersBinding((ConstraintLayout) rootView, description, icon,
                    ok, sheetIndicator, title, viewActivity);
        }
        // id holds the id of the lookup that failed. It is turned into its resource name so the
        // message identifies the view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
