/*
 * Builds the navigation action that takes a questionnaire and a country code from the mobile
 * validation screen to the questionnaire screen. The static factory passes both values to a
 * private constructor that rejects nulls and stores them in a map keyed by argument name.
 * getArguments copies that map into a Bundle under the same keys that
 * KycQuestionnaireWrapperFragmentArgs.fromBundle reads back. equals and hashCode cover both values
 * and the action id.
 */
package piuk.blockchain.android.ui.kyc.mobile.validation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.blockchain.domain.dataremediation.model.Questionnaire;

import java.io.Serializable;
import java.util.HashMap;

import piuk.blockchain.android.R;

public class KycMobileValidationFragmentDirections {
  @NonNull
  public static ActionKycMobileValidationFragmentToKycQuestionnaireFragment actionKycMobileValidationFragmentToKycQuestionnaireFragment(
      @NonNull Questionnaire questionnaire, @NonNull String countryCode) {
    return new ActionKycMobileValidationFragmentToKycQuestionnaireFragment(questionnaire, countryCode);
  }

  @SuppressWarnings("unused")
  public static class ActionKycMobileValidationFragmentToKycQuestionnaireFragment implements NavDirections {
    /**
     * Keys are the argument names and also become the Bundle keys. The getters cast on read, so a
     * value of another type put here fails only when it is read back.
     */
    public final HashMap arguments = new HashMap();

    private ActionKycMobileValidationFragmentToKycQuestionnaireFragment(
        @NonNull Questionnaire questionnaire, @NonNull String countryCode) {
      // Each value is checked before its put. A null countryCode throws after the questionnaire is
      // already stored, but the half-filled object is never returned.
      if (questionnaire == null) {
        throw new IllegalArgumentException("Argument \"questionnaire\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("questionnaire", questionnaire);
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("questionnaire")) {
        Questionnaire questionnaire = (Questionnaire) arguments.get("questionnaire");
        // The branch is picked from the Questionnaire class, not from the value. A null value also
        // takes the Parcelable path. A type that is neither Parcelable nor Serializable fails
        // here, when the Bundle is built, rather than in the constructor.
        if (Parcelable.class.isAssignableFrom(Questionnaire.class) || questionnaire == null) {
          __outBundle.putParcelable("questionnaire", (Parcelable) Parcelable.class.cast(questionnaire));
        } else if (Serializable.class.isAssignableFrom(Questionnaire.class)) {
          __outBundle.putSerializable("questionnaire", (Serializable) Serializable.class.cast(questionnaire));
        } else {
          throw new UnsupportedOperationException(Questionnaire.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("countryCode")) {
        __outBundle.putString("countryCode", (String) arguments.get("countryCode"));
      }
      return __outBundle;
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
      ActionKycMobileValidationFragmentToKycQuestionnaireFragment that = (ActionKycMobileValidationFragmentToKycQuestionnaireFragment) object;
      if (arguments.containsKey("questionnaire") != that.arguments.containsKey("questionnaire")) {
        return false;
      }
      // Null-safe comparison: two null questionnaires count as equal.
      if (getQuestionnaire() != null ? !getQuestionnaire().equals(that.getQuestionnaire()) : that.getQuestionnaire() != null) {
        return false;
      }
      if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
        return false;
      }
      if (getCountryCode() != null ? !getCountryCode().equals(that.getCountryCode()) : that.getCountryCode() != null) {
        return false;
      }
      // getActionId returns one fixed resource id, so for two instances of this class this check
      // never differs.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Each step is 31 times the previous result plus one field's hash, starting from 1. With
      // questionnaire hash q, country hash c and action id a, the result is 29791 + 961q + 31c +
      // a, with int overflow wrapping.
      result = 31 * result + (getQuestionnaire() != null ? getQuestionnaire().hashCode() : 0);
      result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionKycMobileValidationFragmentToKycQuestionnaireFragment(actionId=" + getActionId() + "){"
          + "questionnaire=" + getQuestionnaire()
          + ", countryCode=" + getCountryCode()
          + "}";
    }

    @Override
    public int getActionId() {
      // The navigation controller uses this id to find the action and its destination in the
      // navigation graph.
      return R.id.action_kycMobileValidationFragment_to_kycQuestionnaireFragment;
    }
  }
}
