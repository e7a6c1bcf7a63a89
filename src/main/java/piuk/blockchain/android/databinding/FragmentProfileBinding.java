/*
 * Binds the fragment_profile layout to final fields under a ConstraintLayout root: a support
 * TextView, four dividers, rows for name, email and mobile, and a text view for initials. inflate
 * produces the tree and hands it to bind, which fetches all nine children by id. bind returns a
 * complete instance or throws with the first missing id's resource name. Every field is therefore
 * non-null on any instance.
 */
package piuk.blockchain.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.componentlib.divider.HorizontalDividerView;
import com.blockchain.componentlib.tablerow.DefaultTableRowView;

import piuk.blockchain.android.R;

@SuppressWarnings("PMD")
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A plain TextView, unlike userInitials; each field's type must match the layout's view class,
   * or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final TextView contactSupport;

  @NonNull
  public final HorizontalDividerView div1;

  @NonNull
  public final HorizontalDividerView div2;

  @NonNull
  public final HorizontalDividerView div3;

  @NonNull
  public final HorizontalDividerView div4;

  @NonNull
  public final DefaultTableRowView emailRow;

  @NonNull
  public final DefaultTableRowView mobileRow;

  @NonNull
  public final DefaultTableRowView nameRow;

  @NonNull
  public final AppCompatTextView userInitials;

  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactSupport, @NonNull HorizontalDividerView div1,
      @NonNull HorizontalDividerView div2, @NonNull HorizontalDividerView div3,
      @NonNull HorizontalDividerView div4, @NonNull DefaultTableRowView emailRow,
      @NonNull DefaultTableRowView mobileRow, @NonNull DefaultTableRowView nameRow,
      @NonNull AppCompatTextView userInitials) {
    this.rootView = rootView;
    this.contactSupport = contactSupport;
    this.div1 = div1;
    this.div2 = div2;
    this.div3 = div3;
    this.div4 = div4;
    this.emailRow = emailRow;
    this.mobileRow = mobileRow;
    this.nameRow = nameRow;
    this.userInitials = userInitials;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the next step, so parent only shapes layout params; attachToParent true
    // with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
    // Lookups run in alphabetical id order, and the first miss breaks out. For example, if
    // name_row is absent, contact_support through mobile_row succeed, id becomes R.id.name_row,
    // and the throw below reports it.
    missingId: {
      id = R.id.contact_support;
      TextView contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.div_1;
      HorizontalDividerView div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div_2;
      HorizontalDividerView div2 = ViewBindings.findChildViewById(rootView, id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.div_3;
      HorizontalDividerView div3 = ViewBindings.findChildViewById(rootView, id);
      if (div3 == null) {
        break missingId;
      }

      id = R.id.div_4;
      HorizontalDividerView div4 = ViewBindings.findChildViewById(rootView, id);
      if (div4 == null) {
        break missingId;
      }

      id = R.id.email_row;
      DefaultTableRowView emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.mobile_row;
      DefaultTableRowView mobileRow = ViewBindings.findChildViewById(rootView, id);
      if (mobileRow == null) {
        break missingId;
      }

      id = R.id.name_row;
      DefaultTableRowView nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.user_initials;
      AppCompatTextView userInitials = ViewBindings.findChildViewById(rootView, id);
      if (userInitials == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new FragmentProfileBinding((ConstraintLayout) rootView, contactSupport, div1, div2,
          div3, div4, emailRow, mobileRow, nameRow, userInitials);
    }
    // Converts the failing id to its resource name; an id with no resource throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
