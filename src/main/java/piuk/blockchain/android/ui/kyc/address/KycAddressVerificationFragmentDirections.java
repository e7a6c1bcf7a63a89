/*
 * Builds the navigation action from the address verification screen to the questionnaire screen,
 * carrying a Questionnaire and a country code. The static factory passes both values to a private
 * constructor that rejects nulls and stores them in a name-keyed map. The navigation library then
 * reads getActionId for the destination and getArguments for a fresh Bundle built from that map.
 * equals and hashCode cover both arguments plus the action id.
 */
package piuk.blockchain.android.ui.kyc.address;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.blockchain.domain.dataremediation.model.Questionnaire;

import java.io.Serializable;
import java.util.HashMap;

import piuk.blockchain.android.R$id;

public class KycAddressVerificationFragmentDirections {
  public static ActionKycAddressVerificationFragmentToKycQuestionnaireFragment
      actionKycAddressVerificationFragmentToKycQuestionnaireFragment(
      Questionnaire questionnaire, String countryCode) {
    return new ActionKycAddressVerificationFragmentToKycQuestionnaireFragment(questionnaire,
        countryCode);
  }

  public static class ActionKycAddressVerificationFragmentToKycQuestionnaireFragment implements
      NavDirections {
    /**
     * Holds "questionnaire" and "countryCode"; any instance that is returned has both keys,
     * because the constructor throws before returning otherwise.
     */
    public final HashMap arguments = new HashMap();

    private ActionKycAddressVerificationFragmentToKycQuestionnaireFragment(
        Questionnaire questionnaire, String countryCode) {
      // Checks run in argument order, so a null questionnaire is reported before countryCode is
      // examined.
      if (questionnaire == null) {
        throw new IllegalArgumentException("Argument \"questionnaire\" is marked as non-null but "
            + "was passed a null value.");
      }
      this.arguments.put("questionnaire", questionnaire);
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but "
            + "was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on each call, so adding or removing entries in the returned Bundle
      // does not affect this object.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("questionnaire")) {
        Questionnaire questionnaire = (Questionnaire) arguments.get("questionnaire");
        // The Bundle entry type follows how Questionnaire is declared: Parcelable first, else
        // Serializable, else UnsupportedOperationException. The null branch is not reached through
        // the constructor, which rejects null.
        if (Parcelable.class.isAssignableFrom(Questionnaire.class) ||
            questionnaire == null) {
          __outBundle.putParcelable("questionnaire", (Parcelable) Parcelable.class.cast(
              questionnaire));
        } else if (Serializable.class.isAssignableFrom(Questionnaire.class)) {
          __outBundle.putSerializable("questionnaire", (Serializable) Serializable.class.cast(
              questionnaire));
        } else {
          throw new UnsupportedOperationException(
              Questionnaire.class.getName() + " must implement Parcelable or Serializable "
                  + "or must be an Enum.");
        }
      }
      if (arguments.containsKey("countryCode")) {
        __outBundle.putString("countryCode", (String) arguments.get("countryCode"));
      }
      return __outBundle;
    }

    public Questionnaire getQuestionnaire() {
      return (Questionnaire) arguments.get("questionnaire");
    }

    public String getCountryCode() {
      return (String) arguments.get("countryCode");
    }

    @Override
    public int getActionId() {
      // Constant for every instance of this class, so two instances with equal arguments compare
      // equal and hash alike.
      return R$id.action_kycAddressVerificationFragment_to_kycQuestionnaireFragment;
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
      ActionKycAddressVerificationFragmentToKycQuestionnaireFragment that =
          (ActionKycAddressVerificationFragmentToKycQuestionnaireFragment) object;
      // Compares key presence before values, so an absent key and a key mapped to null are told
      // apart.
      if (arguments.containsKey("questionnaire") !=
          that.arguments.containsKey("questionnaire")) {
        return false;
      }
      if (getQuestionnaire() != null ? !getQuestionnaire().equals(that.getQuestionnaire()) :
          that.getQuestionnaire() != null) {
        return false;
      }
      if (arguments.containsKey("countryCode") !=
          that.arguments.containsKey("countryCode")) {
        return false;
      }
      if (getCountryCode() != null ? !getCountryCode().equals(that.getCountryCode()) :
          that.getCountryCode() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the usual 31 multiplier: starting from 1, the result becomes 31 +
      // hash(questionnaire), then 31 times that plus hash(countryCode), then 31 times that plus
      // the action id.
      result = 31 * result + (getQuestionnaire() != null ? getQuestionnaire().hashCode() : 0);
      result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionKycAddressVerificationFragmentToKycQuestionnaireFragment(actionId=" +
          getActionId() + "){" +
          "questionnaire=" + getQuestionnaire() +
          ", countryCode=" + getCountryCode() +
          "}";
    }
  }
}
