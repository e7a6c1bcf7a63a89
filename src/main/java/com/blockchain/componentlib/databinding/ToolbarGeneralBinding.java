/*
 * Binds the toolbar_general layout, whose root is a single NavigationBarView;
 * FragmentActivityBinding.bind uses it for its included toolbar. bind casts the given view and
 * returns it as both root and navigationToolbar.
 */
package com.blockchain.componentlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.blockchain.componentlib.R;
import com.blockchain.componentlib.navigation.NavigationBarView;

public final class ToolbarGeneralBinding implements ViewBinding {
  @NonNull
  private final NavigationBarView rootView;

  /**
   * Same object as rootView, so either reference configures the same navigation bar.
   */
  @NonNull
  public final NavigationBarView navigationToolbar;

  private ToolbarGeneralBinding(@NonNull NavigationBarView rootView,
      @NonNull NavigationBarView navigationToolbar) {
    this.rootView = rootView;
    this.navigationToolbar = navigationToolbar;
  }

  @Override
  @NonNull
  public NavigationBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarGeneralBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a NavigationBarView fails this cast with ClassCastException, including
    // when it is reached through an included toolbar.
    NavigationBarView navigationToolbar = (NavigationBarView) rootView;

    return new ToolbarGeneralBinding((NavigationBarView) rootView, navigationToolbar);
  }
}
