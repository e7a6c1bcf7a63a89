/*
 * Model for the order-status screen; args is a constructor parameter only, not stored.
 */
package com.blockchain.betternavigation.example.swap

public class SwapOrderStatusViewModel(
  args: SwapOrderStatusArgs,
) {
}
