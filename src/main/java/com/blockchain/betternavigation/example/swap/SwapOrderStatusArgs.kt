/*
 * Wraps the Order passed from confirmation for the order-status destination.
 */
package com.blockchain.betternavigation.example.swap

import java.io.Serializable

public data class SwapOrderStatusArgs(
  public val order: Order,
): Serializable
