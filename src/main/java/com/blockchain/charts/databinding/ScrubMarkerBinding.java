/*
 * Wraps the scrub_marker layout, whose root is a single TextView, so callers can reach it as a
 * typed field. Both inflate overloads end in bind, which casts the given view and returns the
 * binding; getRoot and date hand back the same object.
 */
package com.blockchain.charts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.blockchain.charts.R;

public final class ScrubMarkerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * date is the very same TextView as rootView, so setting its text changes the root view.
   */
  @NonNull
  public final TextView date;

  private ScrubMarkerBinding(@NonNull TextView rootView, @NonNull TextView date) {
    this.rootView = rootView;
    this.date = date;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrubMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrubMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scrub_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrubMarkerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView date = (TextView) rootView;

    return new ScrubMarkerBinding((TextView) rootView, date);
  }
}
