/*
 * Reads the single required kycState argument for the current-tier screen from a Bundle.
 * fromBundle throws IllegalArgumentException when the key is missing or holds null. On success it
 * stores the value in a map that getKycState casts back. equals and hashCode depend only on that
 * value.
 */
package piuk.blockchain.android.ui.kyc.tiercurrentstate;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.blockchain.nabu.models.responses.nabu.KycState;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class TierCurrentStateFragmentArgs {
  public final HashMap arguments = new HashMap();

  private TierCurrentStateFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TierCurrentStateFragmentArgs fromBundle(@NonNull Bundle bundle) {

    TierCurrentStateFragmentArgs __result = new TierCurrentStateFragmentArgs();
    // The class loader must be set before the read so a Parcelable or Serializable KycState is
    // unmarshalled with the app's classes.
    bundle.setClassLoader(TierCurrentStateFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("kycState")) {
      KycState kycState;
      // The check is on the KycState class. A value of another type under the key fails at the
      // cast with ClassCastException.
      if (Parcelable.class.isAssignableFrom(KycState.class) || Serializable.class.isAssignableFrom(KycState.class)) {
        kycState = (KycState) bundle.get("kycState");
      } else {
        throw new UnsupportedOperationException(KycState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A present key with a null value is treated as an error, as a missing key is.
      if (kycState == null) {
        throw new IllegalArgumentException("Argument \"kycState\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("kycState", kycState);
    } else {
      throw new IllegalArgumentException("Required argument \"kycState\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public KycState getKycState() {
    return (KycState) arguments.get("kycState");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TierCurrentStateFragmentArgs that = (TierCurrentStateFragmentArgs) object;
    if (arguments.containsKey("kycState") != that.arguments.containsKey("kycState")) {
      return false;
    }
    if (getKycState() != null ? !getKycState().equals(that.getKycState()) : that.getKycState() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a kycState hash of h, the result is 31 + h.
    result = 31 * result + (getKycState() != null ? getKycState().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TierCurrentStateFragmentArgs{"
        + "kycState=" + getKycState()
        + "}";
  }
}
