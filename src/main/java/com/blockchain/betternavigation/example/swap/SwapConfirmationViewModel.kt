/*
 * Model for the confirmation screen, built by getViewModel; args is only a constructor parameter,
 * not a stored property.
 */
package com.blockchain.betternavigation.example.swap

public class SwapConfirmationViewModel(
  args: SwapConfirmationArgs,
) {
}
