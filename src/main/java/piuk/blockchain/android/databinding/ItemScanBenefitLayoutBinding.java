/*
 * Wraps a layout whose root is itself the row view. There are no child lookups, so bind() only
 * checks the root for null and casts it, and the root and the row field refer to the same object.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.blockchain.componentlib.tablerow.DefaultTableRowView;

import piuk.blockchain.android.R;

public final class ItemScanBenefitLayoutBinding implements ViewBinding {
  @NonNull
  private final DefaultTableRowView rootView;

  @NonNull
  public final DefaultTableRowView row;

  private ItemScanBenefitLayoutBinding(@NonNull DefaultTableRowView rootView,
      @NonNull DefaultTableRowView row) {
    this.rootView = rootView;
    this.row = row;
  }

  @Override
  @NonNull
  public DefaultTableRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanBenefitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanBenefitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scan_benefit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanBenefitLayoutBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming the argument rather than one from the
    // cast. A non-null root that is not a DefaultTableRowView fails at the cast with a
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DefaultTableRowView row = (DefaultTableRowView) rootView;

    return new ItemScanBenefitLayoutBinding((DefaultTableRowView) rootView, row);
  }
}
