/*
 * Reads the required profileModel navigation argument out of a Bundle into a map and exposes it
 * through a typed getter. fromBundle is the only way to build an instance, since the constructor
 * is private. It either returns an instance holding a non-null ProfileModel or throws. equals,
 * hashCode and toString are all based on that single value.
 */
package piuk.blockchain.android.ui.kyc.address;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import piuk.blockchain.android.ui.kyc.profile.models.ProfileModel;

public class KycAddressVerificationFragmentArgs {
    /**
     * Keyed by argument name; fromBundle stores the single "profileModel" entry here and the
     * getter casts it back.
     */
    public final HashMap arguments = new HashMap();

    private KycAddressVerificationFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static KycAddressVerificationFragmentArgs fromBundle(Bundle bundle) {
        KycAddressVerificationFragmentArgs result =
                new KycAddressVerificationFragmentArgs();
        // Sets the class loader before reading so that a Parcelable ProfileModel can be
        // unmarshalled with this app's classes.
        bundle.setClassLoader(KycAddressVerificationFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("profileModel")) {
            if (!Parcelable.class.isAssignableFrom(ProfileModel.class) &&
                    !Serializable.class.isAssignableFrom(ProfileModel.class)) {
                throw new UnsupportedOperationException(
                        ProfileModel.class.getName() +
                                " must implement Parcelable or Serializable or must be an Enum.");
            }
            // If the stored value is not a ProfileModel, this cast throws ClassCastException.
            ProfileModel profileModel = (ProfileModel) bundle.get("profileModel");
            // A key that is present but holds null is rejected just like a missing key, so
            // getProfileModel never returns null on an instance built by fromBundle.
            if (profileModel == null) {
                throw new IllegalArgumentException("Argument \"profileModel\" is marked as non" +
                        "-null but was passed a null value.");
            }
            result.arguments.put("profileModel", profileModel);
        } else {
            throw new IllegalArgumentException("Required argument \"profileModel\" is missing " +
                    "and does not have an android:defaultValue");
        }
        return result;
    }

    public ProfileModel getProfileModel() {
        return (ProfileModel) arguments.get("profileModel");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        KycAddressVerificationFragmentArgs that =
                (KycAddressVerificationFragmentArgs) object;
        if (arguments.containsKey("profileModel") !=
                that.arguments.containsKey("profileModel")) {
            return false;
        }
        if (getProfileModel() != null ?
                !getProfileModel().equals(that.getProfileModel()) :
                that.getProfileModel() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With a null model the hash is 31*1+0 = 31; otherwise it is 31 plus the model's hash.
        result = 31 * result + (getProfileModel() != null ? getProfileModel().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KycAddressVerificationFragmentArgs{" +
                "profileModel=" + getProfileModel() +
                "}";
    }
}
