/*
 * Models claim checkout as either Loading or CheckoutData, and each state implements both
 * ModelState and ViewState, so one type serves as model and view state.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import info.blockchain.balance.CoinNetwork
import java.math.BigInteger

sealed class ClaimCheckoutModelState : ModelState, ViewState {
    data object Loading : ClaimCheckoutModelState()
    /**
     * Loaded state with the network, target wallet and raw BigInteger total.
     */
    data class CheckoutData(
        val network: CoinNetwork,
        val wallet: AirdropWallet,
        val total: BigInteger
    ) : ClaimCheckoutModelState()
}
