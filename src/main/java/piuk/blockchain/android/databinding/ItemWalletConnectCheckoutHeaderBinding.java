/*
 * Binds a header layout with a guideline, an icon, and name and url text views under a
 * ConstraintLayout root. bind() checks the four children in the order guideline, icon, name, url.
 * The first missing one ends the search with a NullPointerException naming its resource. The
 * binding is constructed only when all four exist, so each public field is non-null.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import piuk.blockchain.android.R;

public final class ItemWalletConnectCheckoutHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guideline is required like any other child, so a layout without it fails bind() even
   * though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView url;

  private ItemWalletConnectCheckoutHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull TextView url) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.icon = icon;
    this.name = name;
    this.url = url;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletConnectCheckoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletConnectCheckoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so the root is not attached twice. The
    // one-argument overload inflates with no parent.
    View root = inflater.inflate(R.layout.item_wallet_connect_checkout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletConnectCheckoutHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: with guideline and icon found and name missing, id holds R.id.name at the break,
    // url is never searched, and the message names the name resource.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      return new ItemWalletConnectCheckoutHeaderBinding((ConstraintLayout) rootView, guideline, icon,
          name, url);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
