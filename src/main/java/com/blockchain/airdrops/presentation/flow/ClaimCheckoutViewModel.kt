/*
 * Loads the claim details for the MIDNIGHT airdrop and exposes them as checkout state. The state
 * starts as Loading. On LoadDetails, handleIntent asks the claim service for the status. When the
 * status is Unclaimed, it resolves the destination account's receive address and stores network,
 * wallet and total as CheckoutData. Any other status leaves the state at Loading. reduce passes
 * the model state through unchanged, so the screen renders exactly what handleIntent stored.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.lifecycle.viewModelScope
import com.blockchain.airdrops.domain.Airdrop
import com.blockchain.airdrops.domain.AirdropClaimService
import com.blockchain.airdrops.domain.ClaimStatus
import com.blockchain.airdrops.domain.midnightAirdropScope
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.outcome.getOrNull
import com.blockchain.utils.awaitOutcome
import kotlinx.coroutines.launch

class ClaimCheckoutViewModel :
    MviViewModel<
        ClaimCheckoutIntent,
        ClaimCheckoutModelState,
        ClaimCheckoutModelState,
        EmptyNavEvent,
        ModelConfigArgs.NoArgs,
        >(ClaimCheckoutModelState.Loading) {

    /**
     * This is resolved from the airdrop scope on first access, so the lookup only happens once
     * LoadDetails runs.
     */
    private val airdropClaimService: AirdropClaimService by lazy {
        midnightAirdropScope.get()
    }

    override fun reduce(modelState: ClaimCheckoutModelState): ClaimCheckoutModelState {
        return modelState
    }

    override suspend fun handleIntent(modelState: ClaimCheckoutModelState, intent: ClaimCheckoutIntent) {
        when (intent) {
            ClaimCheckoutIntent.LoadDetails -> {
                // The work runs in its own coroutine on viewModelScope, so handleIntent returns
                // before the status arrives, and the job is cancelled when the view model is
                // cleared.
                viewModelScope.launch {
                    val status = airdropClaimService.statusDetails(Airdrop.MIDNIGHT)
                    if (status is ClaimStatus.Unclaimed) {
                        // If the address lookup fails or yields null, the address becomes an empty
                        // string, and CheckoutData is still emitted.
                        val address = status.destinationAccount.receiveAddress.awaitOutcome()
                            .getOrNull()?.address ?: ""
                        // The previous state is ignored and replaced wholesale.
                        updateState { modelState ->
                            ClaimCheckoutModelState.CheckoutData(
                                network = status.network,
                                wallet = AirdropWallet(
                                    label = status.destinationAccount.label,
                                    address = address
                                ),
                                total = status.total
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * No setup happens here, and loading starts only when LoadDetails is sent.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) { }
}
