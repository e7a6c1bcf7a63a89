/*
 * Turns the fragment_about_app layout into an object whose final fields hold its ScrollView root
 * and nine required children: five dividers and four option rows. inflate builds the view tree and
 * passes it to bind, which looks up each child by id and either returns a fully filled instance or
 * throws. Because the constructor is private and only bind calls it, no field of an existing
 * instance is null. Callers read the fields directly instead of repeating lookups.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.divider.HorizontalDividerView;
import com.blockchain.componentlib.tablerow.DefaultTableRowView;

import piuk.blockchain.android.R;

@SuppressWarnings("PMD")
public final class FragmentAboutAppBinding implements ViewBinding {
  /**
   * The exact view handed to bind, cast to ScrollView; getRoot returns it unchanged.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final HorizontalDividerView divider1;

  @NonNull
  public final HorizontalDividerView divider2;

  @NonNull
  public final HorizontalDividerView divider4;

  @NonNull
  public final HorizontalDividerView divider5;

  @NonNull
  public final HorizontalDividerView divider6;

  @NonNull
  public final DefaultTableRowView privacyOption;

  @NonNull
  public final DefaultTableRowView rateOption;

  @NonNull
  public final DefaultTableRowView supportOption;

  @NonNull
  public final DefaultTableRowView termsOption;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   */
  private FragmentAboutAppBinding(@NonNull ScrollView rootView, @NonNull HorizontalDividerView divider1,
      @NonNull HorizontalDividerView divider2, @NonNull HorizontalDividerView divider4,
      @NonNull HorizontalDividerView divider5, @NonNull HorizontalDividerView divider6,
      @NonNull DefaultTableRowView privacyOption, @NonNull DefaultTableRowView rateOption,
      @NonNull DefaultTableRowView supportOption, @NonNull DefaultTableRowView termsOption) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.privacyOption = privacyOption;
    this.rateOption = rateOption;
    this.supportOption = supportOption;
    this.termsOption = termsOption;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params.
    // Attaching is done by the next step, and then parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutAppBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
    // Lookups run in alphabetical order of id name, and the first failure breaks out to the throw
    // below. For example, with divider_4 absent, divider_1 and divider_2 are found, id becomes
    // R.id.divider_4, and the message names that resource. Only a full pass reaches the return.
    missingId: {
      id = R.id.divider_1;
      HorizontalDividerView divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      HorizontalDividerView divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      HorizontalDividerView divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_5;
      HorizontalDividerView divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider_6;
      HorizontalDividerView divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.privacy_option;
      DefaultTableRowView privacyOption = ViewBindings.findChildViewById(rootView, id);
      if (privacyOption == null) {
        break missingId;
      }

      id = R.id.rate_option;
      DefaultTableRowView rateOption = ViewBindings.findChildViewById(rootView, id);
      if (rateOption == null) {
        break missingId;
      }

      id = R.id.support_option;
      DefaultTableRowView supportOption = ViewBindings.findChildViewById(rootView, id);
      if (supportOption == null) {
        break missingId;
      }

      id = R.id.terms_option;
      DefaultTableRowView termsOption = ViewBindings.findChildViewById(rootView, id);
      if (termsOption == null) {
        break missingId;
      }

      // Assumes the layout's root is a ScrollView; any other root type throws ClassCastException
      // here, not the missing-view error.
      return new FragmentAboutAppBinding((ScrollView) rootView, divider1, divider2, divider4,
          divider5, divider6, privacyOption, rateOption, supportOption, termsOption);
    }
    // Converts the numeric id to its full resource name for the message; an id with no resource
    // makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
