package com.blockchain.perps.presentation.withdrawals

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.balance.withBalance
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.domain.withdrawals.PerpsWithdrawalsService
import kotlinx.coroutines.launch

class WithdrawalAssetViewModel(
    private val service: PerpsWithdrawalsService,
    private val withdrawalWallet: WithdrawalWallet
) : MviViewModel<
    WithdrawalAssetIntent,
    WithdrawalAssetViewState,
    WithdrawalAssetModelState,
    WithdrawalAssetNav,
    ModelConfigArgs.NoArgs>(
    WithdrawalAssetModelState(
        accounts = emptyMap(),
        selectedNetworks = emptySet(),
        searchQuery = "",
        allNetworks = emptySet(),
        selectedAccount = null
    )
) {

    init {
        viewModelScope.launch {
            val accounts = service.accounts(withdrawalWallet).withBalance()
                .sortedByDescending { it.balance.getOrNull()?.totalFiat }
            val accountsMap = accounts.associateWith {
                service.availableCoinNetworksForAccount(it.account)
            }
            // Only the DeFi wallet offers a wallet-wide network list
            val supportedNetworks = when (withdrawalWallet) {
                WithdrawalWallet.DefiWallet -> service.availableCoinNetworks(withdrawalWallet)
                WithdrawalWallet.TradingAccount -> null
            }.orEmpty()
            updateState {
                it.copy(
                    accounts = accountsMap,
                    selectedNetworks = supportedNetworks,
                    allNetworks = supportedNetworks
                )
            }
        }
    }

    override fun WithdrawalAssetModelState.reduce() = WithdrawalAssetViewState(
        cells = cells(accounts, selectedNetworks, searchQuery),
        filteredNetworks = selectedNetworks,
        allNetworks = allNetworks,
        searchQuery = searchQuery
    )

    override suspend fun handleIntent(modelState: WithdrawalAssetModelState, intent: WithdrawalAssetIntent) {
        when (intent) {
            is WithdrawalAssetIntent.SelectedNetworkTickerUpdated -> when (withdrawalWallet) {
                // For the trading account the ticker picks the network to withdraw on rather than
                // filtering the list.
                WithdrawalWallet.TradingAccount -> handleNetworkForTradingAccountSelected(intent.selectedTicker)
                WithdrawalWallet.DefiWallet -> handleDefiNetworkUpdated(intent.selectedTicker)
            }
            is WithdrawalAssetIntent.SearchQueryUpdated ->
                updateState {
                    it.copy(searchQuery = intent.query)
                }
            is WithdrawalAssetIntent.AccountSelected -> {
                // Throws NoSuchElementException if the id is not among the loaded accounts.
                val account = modelState.accounts.keys.first {
                    it.account.id == intent.accountId
                }.account
                val networks = service.availableCoinNetworksForAccount(account)
                // An account with no network throws IllegalArgumentException here.
                require(networks.isNotEmpty())
                // With several networks the account is stored first, so the ticker chosen on the
                // network screen can be paired with it in handleNetworkForTradingAccountSelected.
                // A single network skips that screen.
                if (networks.size > 1) {
                    updateState {
                        it.copy(selectedAccount = account)
                    }
                    navigate(
                        WithdrawalAssetNav.SelectNetwork(networks)
                    )
                } else {
                    navigate(
                        WithdrawalAssetNav.StartWithdrawFlow(
                            accountId = account,
                            coinNetwork = networks.first()
                        )
                    )
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private suspend fun handleNetworkForTradingAccountSelected(selectedTicker: String) {
        val coinNetwork = service.availableCoinNetworks(withdrawalWallet).firstOrNull {
            it.networkTicker == selectedTicker
        }

        // Throws IllegalStateException if the ticker matches no network of this wallet.
        check(coinNetwork != null)

        val selectedAccount = modelState.selectedAccount
        // Fails if no multi-network account was chosen through AccountSelected beforehand.
        check(selectedAccount != null)
        navigate(
            WithdrawalAssetNav.StartWithdrawFlow(
                accountId = selectedAccount,
                coinNetwork = coinNetwork
            )
        )
    }

    private suspend fun handleDefiNetworkUpdated(networkTicker: String) {
        // An empty ticker clears the filter, so every DeFi network is selected again.
        val tc = networkTicker.ifEmpty { null }
        val coinNetworksToFilterList = service.availableCoinNetworks(withdrawalWallet)
        val coinNetworksToFilter = if (tc == null) {
            coinNetworksToFilterList
        } else {
            coinNetworksToFilterList.filter { it.networkTicker == networkTicker }
        }
        updateState {
            it.copy(selectedNetworks = coinNetworksToFilter.toSet())
        }
    }
}
