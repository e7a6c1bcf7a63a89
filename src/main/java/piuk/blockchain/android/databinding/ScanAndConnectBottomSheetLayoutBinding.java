/*
 * Binds a bottom sheet layout made of a SheetHeaderView, a RecyclerView and a PrimaryButtonView
 * named cta under a ConstraintLayout root. bind() searches for cta, recycler and sheet_header in
 * that order. It stops at the first one absent by throwing a NullPointerException with its
 * resource name, so only a layout holding all three produces a binding. Callers reach the children
 * through the public fields and the root through getRoot().
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.sheets.SheetHeaderView;

import piuk.blockchain.android.R;

public final class ScanAndConnectBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButtonView cta;

  /**
   * bind() sets no adapter or layout manager on the list; it is exposed exactly as inflated.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SheetHeaderView sheetHeader;

  private ScanAndConnectBottomSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButtonView cta, @NonNull RecyclerView recycler,
      @NonNull SheetHeaderView sheetHeader) {
    this.rootView = rootView;
    this.cta = cta;
    this.recycler = recycler;
    this.sheetHeader = sheetHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanAndConnectBottomSheetLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanAndConnectBottomSheetLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses attach false, and addView follows only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.scan_and_connect_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanAndConnectBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: a layout with recycler and sheet_header but no cta breaks at the first check, so
    // the message names cta even though the others exist.
    missingId: {
      id = R.id.cta;
      PrimaryButtonView cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.sheet_header;
      SheetHeaderView sheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeader == null) {
        break missingId;
      }

      return new ScanAndConnectBottomSheetLayoutBinding((ConstraintLayout) rootView, cta, recycler,
          sheetHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
