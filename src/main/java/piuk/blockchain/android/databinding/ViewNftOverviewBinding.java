/*
 * Binds a layout whose ConstraintLayout root holds one NftTableRowView. With a single required
 * child, bind() uses no labeled block and throws straight away when that child is missing.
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

import com.blockchain.componentlib.tablerow.NftTableRowView;

import piuk.blockchain.android.R;

public final class ViewNftOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, because the constructor receives the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NftTableRowView tableRow;

  private ViewNftOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull NftTableRowView tableRow) {
    this.rootView = rootView;
    this.container = container;
    this.tableRow = tableRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNftOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNftOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_nft_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNftOverviewBinding bind(@NonNull View rootView) {
    // The cast happens before the lookup, so a root that is not a ConstraintLayout fails with a
    // ClassCastException before tableRow is searched.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id = R.id.tableRow;
    NftTableRowView tableRow = ViewBindings.findChildViewById(rootView, id);
    if (tableRow == null) {
      // Example: a layout without tableRow reaches here with id set to R.id.tableRow, and the
      // message carries that resource's name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewNftOverviewBinding(container, container, tableRow);
  }
}
