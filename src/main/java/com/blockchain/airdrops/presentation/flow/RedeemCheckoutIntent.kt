/*
 * Defines the redeem checkout's actions: asking for an ADA receive account through a callback that
 * takes the chosen account, and starting the redeem.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class RedeemCheckoutIntent() : Intent<RedeemCheckoutModelState> {
    /**
     * Delegates to the Intent default and adds no state check.
     */
    override fun isValidFor(state: RedeemCheckoutModelState): Boolean {
        return super.isValidFor(state)
    }
    data class ReceiveAdaRequested(val receiveAda: (SingleAccount) -> Unit) : RedeemCheckoutIntent()
    data object Redeem : RedeemCheckoutIntent()
}
