/*
 * Last step of the flow, with no navigation callback; its model defaults to one built by the
 * getViewModel overload for SwapOrderStatusArgs.
 */
package com.blockchain.betternavigation.example.swap

import androidx.compose.runtime.Composable

@Composable
public fun SwapOrderStatusScreen(args: SwapOrderStatusArgs,
    model: SwapOrderStatusViewModel = getViewModel(args)) {
}

public fun getViewModel(args: SwapOrderStatusArgs): SwapOrderStatusViewModel =
    SwapOrderStatusViewModel(args)
