package com.blockchain.predictions.presentation.withdrawals

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.balance.withBalance
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalsService
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import info.blockchain.balance.CoinNetwork
import kotlinx.coroutines.launch

class PredictionsWithdrawalAssetViewModel(
    private val service: PredictionsWithdrawalsService,
    private val withdrawalWallet: WithdrawalWallet
) : MviViewModel<
    PredictionsWithdrawalAssetIntent,
    PredictionsWithdrawalAssetViewState,
    PredictionsWithdrawalAssetModelState,
    PredictionsWithdrawalAssetNav,
    ModelConfigArgs.NoArgs
    >(PredictionsWithdrawalAssetModelState()) {

    init {
        viewModelScope.launch {
            // Highest total fiat balance comes first; accounts whose balance is missing sort last.
            val accounts = service.accounts(withdrawalWallet).withBalance().sortedByDescending {
                it.balance.getOrNull()?.totalFiat
            }

            val accountsWithNetworks = accounts.associateBy(
                keySelector = { it },
                valueTransform = {
                    service.availableCoinNetworksForAccount(it.account)
                }
            )

            val allNetworks: Set<CoinNetwork> = when (withdrawalWallet) {
                // Trading accounts start with no network filter, so both sets are empty.
                WithdrawalWallet.TradingAccount -> emptySet()
                WithdrawalWallet.DefiWallet -> service.availableCoinNetworks(withdrawalWallet) ?: emptySet()
            }

            updateState {
                it.copy(
                    accounts = accountsWithNetworks,
                    selectedNetworks = allNetworks,
                    allNetworks = allNetworks
                )
            }
        }
    }

    override fun PredictionsWithdrawalAssetModelState.reduce(): PredictionsWithdrawalAssetViewState =
        PredictionsWithdrawalAssetViewState(
            cells = cells(
                accounts = accounts,
                availableNetworks = selectedNetworks,
                searchQuery = searchQuery
            ),
            selectedNetworks = selectedNetworks,
            allNetworks = allNetworks,
            searchQuery = searchQuery
        )

    override suspend fun handleIntent(
        modelState: PredictionsWithdrawalAssetModelState,
        intent: PredictionsWithdrawalAssetIntent
    ) {
        when (intent) {
            is PredictionsWithdrawalAssetIntent.SelectedNetworkTickerUpdated -> {
                when (withdrawalWallet) {
                    // For trading accounts a ticker completes the account choice; for DeFi it
                    // filters the list.
                    WithdrawalWallet.TradingAccount -> handleNetworkForTradingAccountSelected(intent.selectedTicker)
                    WithdrawalWallet.DefiWallet -> handleDefiNetworkUpdated(intent.selectedTicker)
                }
            }
            is PredictionsWithdrawalAssetIntent.SearchQueryUpdated -> {
                updateState {
                    it.copy(
                        searchQuery = intent.query
                    )
                }
            }
            is PredictionsWithdrawalAssetIntent.AccountSelected -> {
                // first account who has the id
                val selectedCryptoAccount = modelState.accounts.keys.first {
                    // Throws NoSuchElementException if no listed account has this id.
                    it.account.id == intent.accountId
                }.account

                val networks = service.availableCoinNetworksForAccount(selectedCryptoAccount)

                // Throws IllegalArgumentException if the account has no networks.
                require(networks.isNotEmpty())

                // With exactly one network the picker is skipped and the flow starts directly.
                if (networks.size > 1) {
                    updateState {
                        // Stored so the later network choice can be paired with this account when
                        // the withdraw flow starts.
                        it.copy(selectedAccount = selectedCryptoAccount)
                    }

                    navigate(PredictionsWithdrawalAssetNav.SelectNetwork(networks = networks))
                } else {
                    navigate(
                        PredictionsWithdrawalAssetNav.StartWithdrawFlow(
                            sourceAccount = selectedCryptoAccount,
                            coinNetwork = networks.first()
                        )
                    )
                }
            }
        }
    }

    private suspend fun handleNetworkForTradingAccountSelected(
        selectedTicker: String
    ) {
        val networks = service.availableCoinNetworks(withdrawalWallet)

        val selectedNetwork = networks.firstOrNull {
            it.networkTicker == selectedTicker
        }

        // Throws IllegalStateException if the ticker matches none of the available networks.
        check(selectedNetwork != null)

        val selectedAccount = getModelState().selectedAccount

        // Throws IllegalStateException unless an earlier AccountSelected stored an account.
        check(selectedAccount != null)

        navigate(
            PredictionsWithdrawalAssetNav.StartWithdrawFlow(
                sourceAccount = selectedAccount,
                coinNetwork = selectedNetwork
            )
        )
    }

    private suspend fun handleDefiNetworkUpdated(
        networkTicker: String
    ) {

        // An empty ticker means no network filter rather than a ticker to match.
        val selectedTicker = networkTicker.takeIf {
            it.isNotEmpty()
        }

        val availableNetworks =
            service.availableCoinNetworks(withdrawalWallet).filter {
                // An empty ticker keeps every network; otherwise only networks whose ticker
                // matches exactly are kept.
                selectedTicker != null && it.networkTicker == selectedTicker || selectedTicker == null
            }

        updateState {
            it.copy(selectedNetworks = availableNetworks.toSet())
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}
