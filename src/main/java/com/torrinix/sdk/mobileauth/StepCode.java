/*
 * Authentication steps, each coded as a multiple of 16, from PRE_CHECK at 16 to FINISH at 80.
 */
package com.torrinix.sdk.mobileauth;

public enum StepCode {
  PRE_CHECK(16),
  DEVICE_DESCRIPTOR(32),
  START(16*3),
  AUTHENTICATION(16*4),
  FINISH(16*5);

  public final int code;

  StepCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

}
