/*
 * Base type for redeem details intents; no subtypes are declared here.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class RedeemDetailsIntent : Intent<RedeemDetailsModelState> {
    /**
     * Validity falls back to the Intent default.
     */
    override fun isValidFor(state: RedeemDetailsModelState): Boolean {
        return super.isValidFor(state)
    }
}
