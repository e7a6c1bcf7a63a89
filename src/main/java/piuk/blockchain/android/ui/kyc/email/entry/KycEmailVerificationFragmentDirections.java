/*
 * Builds the navigation action taken after email validation, carrying a country code, a state code
 * and a state name as Strings. The static factory hands all three to a private constructor that
 * rejects nulls and stores them in a name-keyed map. getArguments copies them into a new Bundle
 * under the same names, and getActionId names the navigation action. equals and hashCode cover the
 * three strings plus the action id.
 */
package piuk.blockchain.android.ui.kyc.email.entry;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import piuk.blockchain.android.R$id;

public class KycEmailVerificationFragmentDirections {
  public static ActionAfterValidation actionAfterValidation(String countryCode,
      String stateCode, String stateName) {
    return new ActionAfterValidation(countryCode, stateCode, stateName);
  }

  public static class ActionAfterValidation implements NavDirections {
    /**
     * Maps "countryCode", "stateCode" and "stateName" to their values; any instance that is
     * returned has all three keys with non-null values.
     */
    public final HashMap arguments = new HashMap();

    private ActionAfterValidation(String countryCode, String stateCode,
        String stateName) {
      // Checked in argument order, so if countryCode and stateName are both null, the error names
      // countryCode.
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but "
            + "was passed a null value.");
      }
      this.arguments.put("countryCode", countryCode);
      if (stateCode == null) {
        throw new IllegalArgumentException("Argument \"stateCode\" is marked as non-null but was "
            + "passed a null value.");
      }
      this.arguments.put("stateCode", stateCode);
      if (stateName == null) {
        throw new IllegalArgumentException("Argument \"stateName\" is marked as non-null but was "
            + "passed a null value.");
      }
      this.arguments.put("stateName", stateName);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // All three arguments are Strings, so each goes in with putString and no Parcelable or
      // Serializable choice is needed; the key checks always pass for constructed instances.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("countryCode")) {
        __outBundle.putString("countryCode", (String) arguments.get("countryCode"));
      }
      if (arguments.containsKey("stateCode")) {
        __outBundle.putString("stateCode", (String) arguments.get("stateCode"));
      }
      if (arguments.containsKey("stateName")) {
        __outBundle.putString("stateName", (String) arguments.get("stateName"));
      }
      return __outBundle;
    }

    public String getCountryCode() {
      return (String) arguments.get("countryCode");
    }

    public String getStateCode() {
      return (String) arguments.get("stateCode");
    }

    public String getStateName() {
      return (String) arguments.get("stateName");
    }

    @Override
    public int getActionId() {
      return R$id.action_afterValidation;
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
      ActionAfterValidation that = (ActionAfterValidation) object;
      // Each argument is compared in two steps, presence and then value, and the null-safe value
      // test treats two nulls as equal.
      if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
        return false;
      }
      if (getCountryCode() != null ? !getCountryCode().equals(that.getCountryCode()) :
          that.getCountryCode() != null) {
        return false;
      }
      if (arguments.containsKey("stateCode") != that.arguments.containsKey("stateCode")) {
        return false;
      }
      if (getStateCode() != null ? !getStateCode().equals(that.getStateCode()) :
          that.getStateCode() != null) {
        return false;
      }
      if (arguments.containsKey("stateName") != that.arguments.containsKey("stateName")) {
        return false;
      }
      if (getStateName() != null ? !getStateName().equals(that.getStateName()) :
          that.getStateName() != null) {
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
      // Starting from 1, the hashes of countryCode, stateCode and stateName are folded in with the
      // multiplier 31 in that order, then the action id, so reordering these lines changes the
      // result.
      result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
      result = 31 * result + (getStateCode() != null ? getStateCode().hashCode() : 0);
      result = 31 * result + (getStateName() != null ? getStateName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id followed by the three arguments in constructor order.
      return "ActionAfterValidation(actionId=" + getActionId() + "){" +
          "countryCode=" + getCountryCode() +
          ", stateCode=" + getStateCode() +
          ", stateName=" + getStateName() +
          "}";
    }
  }
}
