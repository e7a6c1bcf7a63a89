/*
 * Plain value for one swap choice: display text, swap kind and KYC behaviour on selection.
 */
package com.blockchain.home.presentation.swapselector.composable

import com.blockchain.home.domain.SwapType

internal data class SwapOption(
    val title: String,
    val subtitle: String,
    val type: SwapType,
    val kycLabel: KycLabel,
    val openKycOnSelection: Boolean,
)
