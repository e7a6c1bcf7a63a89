/*
 * Runs an authentication that yields R, with a pre-check that signals impossibility by throwing.
 */
package com.torrinix.sdk.mobileauth;

public interface Authenticator<R> {

  void isAuthenticationPossible() throws AuthProcessException;

  /**
   * Initiates the authentication process.
   */
  R authenticate() throws AuthProcessException;
}
