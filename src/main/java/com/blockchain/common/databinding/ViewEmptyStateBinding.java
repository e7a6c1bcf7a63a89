/*
 * Binds the view_empty_state layout, a LinearLayout holding an icon, a title, a description and
 * two button views, to typed fields. inflate passes the inflated view to bind, which looks up each
 * child by id and throws if one is absent, so a returned binding has every field non-null.
 * viewEmptyParent is the root itself, not a separate child.
 */
package com.blockchain.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.common.R;
import com.blockchain.componentlib.button.PrimaryButtonView;
import com.blockchain.componentlib.button.SecondaryButtonView;

public final class ViewEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButtonView viewEmptyCta;

  @NonNull
  public final TextView viewEmptyDesc;

  @NonNull
  public final ImageView viewEmptyIcon;

  @NonNull
  public final LinearLayout viewEmptyParent;

  @NonNull
  public final SecondaryButtonView viewEmptySupportCta;

  @NonNull
  public final TextView viewEmptyTitle;

  private ViewEmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButtonView viewEmptyCta, @NonNull TextView viewEmptyDesc,
      @NonNull ImageView viewEmptyIcon, @NonNull LinearLayout viewEmptyParent,
      @NonNull SecondaryButtonView viewEmptySupportCta, @NonNull TextView viewEmptyTitle) {
    this.rootView = rootView;
    this.viewEmptyCta = viewEmptyCta;
    this.viewEmptyDesc = viewEmptyDesc;
    this.viewEmptyIcon = viewEmptyIcon;
    this.viewEmptyParent = viewEmptyParent;
    this.viewEmptySupportCta = viewEmptySupportCta;
    this.viewEmptyTitle = viewEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters from it, but attaching is left to
    // the next step so that root stays the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.view_empty_state, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id naming the first
    // missing view; the order is cta, desc, icon, support cta, title, and only the first failure
    // is reported.
    missingId: {
      id = R.id.view_empty_cta;
      PrimaryButtonView viewEmptyCta = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyCta == null) {
        break missingId;
      }

      id = R.id.view_empty_desc;
      TextView viewEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyDesc == null) {
        break missingId;
      }

      id = R.id.view_empty_icon;
      ImageView viewEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyIcon == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup, so it never takes the missing-id path;
      // a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout viewEmptyParent = (LinearLayout) rootView;

      id = R.id.view_empty_support_cta;
      SecondaryButtonView viewEmptySupportCta = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptySupportCta == null) {
        break missingId;
      }

      id = R.id.view_empty_title;
      TextView viewEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyTitle == null) {
        break missingId;
      }

      return new ViewEmptyStateBinding((LinearLayout) rootView, viewEmptyCta, viewEmptyDesc,
          viewEmptyIcon, viewEmptyParent, viewEmptySupportCta, viewEmptyTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so a
    // missing title shows its package, type and view_empty_title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
