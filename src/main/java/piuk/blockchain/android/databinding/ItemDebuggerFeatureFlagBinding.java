/*
 * Inflates or wraps a layout holding a spinner and a title text view, and exposes both as typed
 * fields. Both inflate overloads end in bind(). bind() looks up each required child by id and
 * throws if one is absent. It builds the binding only after both are found, so every field of a
 * returned instance is non-null.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import piuk.blockchain.android.R;

public final class ItemDebuggerFeatureFlagBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot(). bind() casts the root to LinearLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView titleView;

  private ItemDebuggerFeatureFlagBinding(@NonNull LinearLayout rootView, @NonNull Spinner spinner,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebuggerFeatureFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebuggerFeatureFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to the next step. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_debugger_feature_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebuggerFeatureFlagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if spinner is found but titleView is not, id still holds R.id.titleView when the
    // block breaks, so the message names that resource.
    missingId: {
      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemDebuggerFeatureFlagBinding((LinearLayout) rootView, spinner, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
