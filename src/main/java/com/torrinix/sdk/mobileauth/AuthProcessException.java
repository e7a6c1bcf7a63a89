/*
 * An authentication failure tagged with the StepCode at which it happened.
 */
package com.torrinix.sdk.mobileauth;

import com.torrinix.sdk.mobileauth.internal.AuthLocalException;

public class AuthProcessException extends Exception {

  public final StepCode stepCode;

  public AuthProcessException(StepCode stepCode, String message) {
    super(message);
    this.stepCode = stepCode;
  }

  /**
   * cause must be non-null, because its message is read here.
   */
  public AuthProcessException(StepCode stepCode, Throwable cause) {
    super(cause.getMessage(), cause);
    this.stepCode = stepCode;
  }

  public StepCode getStepCode() {
    return stepCode;
  }

  /**
   * Uses the error code of an AuthLocalException cause; any other cause, or no cause, gives
   * GENERIC_UNKNOWN_REASON.
   */
  public ErrorCode getErrorCode() {
    return this.getCause() instanceof AuthLocalException ?
        ((AuthLocalException) this.getCause()).getErrorCode() :
        ErrorCode.GENERIC_UNKNOWN_REASON;
  }

  @Override
  public String getMessage() {
    // Prefixes the step name, e.g. "step=START; timeout".
    return "step=" + stepCode + "; " + super.getMessage();
  }
}
