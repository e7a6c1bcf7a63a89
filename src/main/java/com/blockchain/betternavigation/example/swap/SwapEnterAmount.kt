/*
 * Entry screen of the swap flow, given a callback that takes amount, source and target.
 */
package com.blockchain.betternavigation.example.swap

import androidx.compose.runtime.Composable

@Composable
public fun SwapEnterAmountScreen(navigateToConfirmation: (amount: String, source: String,
    target: String) -> Unit): Unit {
}
