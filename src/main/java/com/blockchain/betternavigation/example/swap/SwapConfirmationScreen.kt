/*
 * Confirmation step. Unless a caller passes a model, the default parameter builds a fresh
 * SwapConfirmationViewModel from the same args, and navigateToOrderStatus moves on with an Order.
 */
package com.blockchain.betternavigation.example.swap

import androidx.compose.runtime.Composable

@Composable
public fun SwapConfirmationScreen(
  args: SwapConfirmationArgs,
  model: SwapConfirmationViewModel = getViewModel(args),
  navigateToOrderStatus: (order: Order) -> Unit,
) {
}

public fun getViewModel(args: SwapConfirmationArgs): SwapConfirmationViewModel =
    SwapConfirmationViewModel(args)
