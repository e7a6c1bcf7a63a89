/*
 * Drives the checkout screen for redeeming the MIDNIGHT airdrop. The model state starts as
 * Loading, and on creation the view model loads the redeem state, the ADA coin network and the
 * non-custodial ADA default account into it. reduce turns the model state into the view state,
 * adding a NIGHT suffix to the amount and passing isRedeeming through as the loading flag. The
 * Redeem intent calls the service and then navigates to a submitted or failed status.
 * ReceiveAdaRequested gives the ADA account to the callback carried by the intent.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.lifecycle.viewModelScope
import com.blockchain.airdrops.domain.Airdrop
import com.blockchain.airdrops.domain.AirdropRedeemService
import com.blockchain.airdrops.domain.AirdropState
import com.blockchain.airdrops.domain.RedeemTxResult
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.utils.awaitOutcome
import kotlinx.coroutines.launch

internal class AirdropRedeemCheckoutViewModel(
    private val redeemService: AirdropRedeemService,
    private val coincore: Coincore,
    private val coinNetworksService: CoinNetworksService
) : MviViewModel<
    RedeemCheckoutIntent,
    RedeemCheckoutViewState,
    RedeemCheckoutModelState,
    RedeemCheckoutNavigationEvent,
    ModelConfigArgs.NoArgs
    >(RedeemCheckoutModelState(state = DataResource.Loading)) {

    init {
        viewModelScope.launch {
            val redeemState = redeemService.redeemState(Airdrop.MIDNIGHT)
            // firstOutcome takes the first emission of the networks flow, so a failure or a
            // missing ADA-ticker entry leaves network null.
            val network = coinNetworksService.allCoinNetworks().firstOutcome().getOrNull()
                ?.find { it.networkTicker == "ADA" }
            // If the ADA asset is absent or its account lookup fails, cardanoAccount is null and
            // the wallet label falls back to an empty string.
            val cardanoAccount = coincore["ADA"]?.let { coin ->
                coin.defaultAccount(AssetFilter.NonCustodial).awaitOutcome().getOrNull()
            }

            // destinationWallet is set only when the redeem state succeeded with a non-null
            // destinationAddress, and otherwise stays null even if the account loaded.
            updateState { state ->
                state.copy(
                    state = redeemState.toDataResource(),
                    destinationWallet = (redeemState as? Outcome.Success)?.value?.destinationAddress?.let {
                        DestinationWallet(cardanoAccount?.label.orEmpty(), it)
                    },
                    network = network
                )
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
    override fun RedeemCheckoutModelState.reduce(): RedeemCheckoutViewState =
        RedeemCheckoutViewState(
            uiState = when (val redeemState = state) {
                // Only the Data case builds a checkout state, and hasEnoughAdaToPay is false
                // exactly when the airdrop state is FundNeeded.
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(redeemState.error)
                is DataResource.Data -> DataResource.Data(
                    RedeemUiCheckoutState(
                        total = "${redeemState.data.redeemableAmount} NIGHT",
                        destinationWallet = destinationWallet,
                        network = network,
                        fee = redeemState.data.txFee,
                        loading = isRedeeming,
                        hasEnoughAdaToPay = redeemState.data.state != AirdropState.FundNeeded
                    )
                )
            }
        )

    override suspend fun handleIntent(modelState: RedeemCheckoutModelState, intent: RedeemCheckoutIntent) {
        when (intent) {
            RedeemCheckoutIntent.Redeem -> {
                // isRedeeming stays true for the whole redeem call so the checkout shows loading.
                // Both the success and failure branches fall through to the reset below, which
                // clears it.
                updateState { it.copy(isRedeeming = true) }
                redeemService.redeem()
                    .doOnSuccess { result: RedeemTxResult ->
                        navigate(
                            RedeemCheckoutNavigationEvent.RedeemStatus(
                                RedeemResultStatus.Submitted(
                                    result.txUrl,
                                    result.status
                                )
                            )
                        )
                    }
                    .doOnFailure {
                        navigate(RedeemCheckoutNavigationEvent.RedeemStatus(RedeemResultStatus.Failed))
                    }
                updateState { it.copy(isRedeeming = false) }
            }

            is RedeemCheckoutIntent.ReceiveAdaRequested -> {
                // This runs in viewModelScope rather than inline, and if the ADA asset or its
                // account is missing, receiveAda is never called.
                viewModelScope.launch {
                    coincore["ADA"]?.let { coin ->
                        coin.defaultAccount(AssetFilter.NonCustodial).awaitOutcome().getOrNull()?.let { cardano ->
                            intent.receiveAda(cardano)
                        }
                    }
                }
            }
        }
    }
}
