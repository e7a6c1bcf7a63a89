/*
 * Defines the claim checkout screen's single intent, LoadDetails, typed to
 * ClaimCheckoutModelState.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class ClaimCheckoutIntent : Intent<ClaimCheckoutModelState> {
    data object LoadDetails : ClaimCheckoutIntent()
}
