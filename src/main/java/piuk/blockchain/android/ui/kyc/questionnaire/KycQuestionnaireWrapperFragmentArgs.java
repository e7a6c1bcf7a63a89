/*
 * Rebuilds the questionnaire screen's arguments from a Bundle, using the keys written by the
 * mobile validation action's getArguments. fromBundle requires both "questionnaire" and
 * "countryCode". It throws IllegalArgumentException when either key is missing or holds null, so a
 * returned instance always has both. The values sit in a map that the getters cast back. equals
 * and hashCode compare only these two values.
 */
package piuk.blockchain.android.ui.kyc.questionnaire;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.blockchain.domain.dataremediation.model.Questionnaire;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class KycQuestionnaireWrapperFragmentArgs {
  /**
   * Filled only by fromBundle, since the constructor is private.
   */
  public final HashMap arguments = new HashMap();

  private KycQuestionnaireWrapperFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static KycQuestionnaireWrapperFragmentArgs fromBundle(@NonNull Bundle bundle) {
    KycQuestionnaireWrapperFragmentArgs __result = new KycQuestionnaireWrapperFragmentArgs();
    // The class loader is set before any read so the Bundle can unmarshal the Questionnaire using
    // the app's classes. Without it, reading a custom Parcelable can fail to find the class.
    bundle.setClassLoader(KycQuestionnaireWrapperFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("questionnaire")) {
      Questionnaire questionnaire;
      // This checks the Questionnaire type, not the stored value. If the key holds an object of
      // another type, the cast throws ClassCastException.
      if (Parcelable.class.isAssignableFrom(Questionnaire.class) || Serializable.class.isAssignableFrom(Questionnaire.class)) {
        questionnaire = (Questionnaire) bundle.get("questionnaire");
      } else {
        throw new UnsupportedOperationException(Questionnaire.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected just like a missing key, only with a
      // different message.
      if (questionnaire == null) {
        throw new IllegalArgumentException("Argument \"questionnaire\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("questionnaire", questionnaire);
    } else {
      throw new IllegalArgumentException("Required argument \"questionnaire\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("countryCode")) {
      String countryCode;
      // Bundle.getString returns null both for a null value and for a non-String value under this
      // key, so either case ends in the exception below.
      countryCode = bundle.getString("countryCode");
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("countryCode", countryCode);
    } else {
      throw new IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Questionnaire getQuestionnaire() {
    return (Questionnaire) arguments.get("questionnaire");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCountryCode() {
    return (String) arguments.get("countryCode");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    KycQuestionnaireWrapperFragmentArgs that = (KycQuestionnaireWrapperFragmentArgs) object;
    if (arguments.containsKey("questionnaire") != that.arguments.containsKey("questionnaire")) {
      return false;
    }
    if (getQuestionnaire() != null ? !getQuestionnaire().equals(that.getQuestionnaire()) : that.getQuestionnaire() != null) {
      return false;
    }
    if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
      return false;
    }
    if (getCountryCode() != null ? !getCountryCode().equals(that.getCountryCode()) : that.getCountryCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The result is 31 × (31 + q) + c = 961 + 31q + c, where q and c are the two hashes.
    result = 31 * result + (getQuestionnaire() != null ? getQuestionnaire().hashCode() : 0);
    result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "KycQuestionnaireWrapperFragmentArgs{"
        + "questionnaire=" + getQuestionnaire()
        + ", countryCode=" + getCountryCode()
        + "}";
  }
}
