/*
 * Carries the amount, source and target strings from the enter-amount callback to the confirmation
 * destination.
 */
package com.blockchain.betternavigation.example.swap

import java.io.Serializable

public data class SwapConfirmationArgs(
  public val amount: String,
  public val source: String,
  public val target: String,
): Serializable
