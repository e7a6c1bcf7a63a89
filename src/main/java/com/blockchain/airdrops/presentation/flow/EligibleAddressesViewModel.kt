/*
 * Drives the eligible-addresses screen. A LoadAddresses intent fetches the midnight airdrop claim
 * status off the main thread. When that status is unclaimed, its addresses and total go into the
 * model state, and reduce turns them into display strings. Building the view model opens a fresh
 * airdrop scope before any service lookup.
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
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts with no addresses and a zero total, so the first view state shows an empty list and a
 * total of "0".
 */
class EligibleAddressesViewModel : MviViewModel<
    AddressesIntent,
    AddressesViewState,
    AddressesModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs
    >(
    initialState = AddressesModelState(emptyList(), BigInteger.ZERO)
) {
    // Resolved from the airdrop scope on first use. That happens only inside a LoadAddresses
    // coroutine, so by then the init block has already replaced any earlier scope.
    private val airdropClaimService: AirdropClaimService by lazy {
        midnightAirdropScope.get()
    }

    init {
        createNewAirdropScope()
    }

    // Amounts are converted with BigInteger.toString, so a total of 1500 is shown as the digits
    // "1500", with no grouping or decimal shift.
    override fun AddressesModelState.reduce(): AddressesViewState = AddressesViewState(
        totalAirdrop = total.toString(),
        addresses = addresses.map {
            UIAddress(
                currency = it.originAccount.currency,
                title = it.originAccount.label,
                address = it.address,
                balance = it.nightBalance.toString()
            )
        }
    )

    override suspend fun handleIntent(
        modelState: AddressesModelState,
        intent: AddressesIntent
    ) {
        when (intent) {
            AddressesIntent.LoadAddresses -> {
                // handleIntent returns as soon as this coroutine is launched. Each LoadAddresses
                // starts another one, and the state ends up as whichever finished last set it.
                viewModelScope.launch(Dispatchers.IO) {
                    (airdropClaimService.statusDetails(Airdrop.MIDNIGHT) as? ClaimStatus.Unclaimed)?.let {
                        updateState {
                            copy(
                                addresses = it.addresses,
                                total = it.total
                            )
                        }
                    }
                }
            }
        }
    }

    // Nothing loads here; addresses arrive only through a LoadAddresses intent.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}
