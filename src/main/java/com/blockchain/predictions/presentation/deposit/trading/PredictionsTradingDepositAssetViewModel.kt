/*
 * Builds the list of custodial accounts a user can deposit from into predictions trading, and
 * sends a tap on a row to the right deposit screen. Loading starts at construction: accounts are
 * fetched and joined with balances, then sorted by fiat value. Each account is then given its
 * deposit networks and 24h price change in parallel, and the result is stored in model state. A
 * tap leads to a no-balance screen, straight to a deposit, or to a network picker. For the picker,
 * the account waits in selectedAccount until a SelectedNetworkTickerUpdated intent arrives and
 * clears it.
 */
package com.blockchain.predictions.presentation.deposit.trading

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.balance.withBalance
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.image.LogoValue
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class PredictionsTradingDepositAssetViewModel(
    private val accountsService: HomeAccountsService,
    private val depositService: PredictionsDepositService,
    private val exchangeRates: ExchangeRatesDataManager
) : MviViewModel<
    PredictionsTradingDepositAssetIntent,
    PredictionsTradingDepositAssetViewState,
    PredictionsTradingDepositAssetModelState,
    PredictionsTradingDepositAssetNav,
    ModelConfigArgs.NoArgs
    >(
        initialState = PredictionsTradingDepositAssetModelState()
    ) {

    // Loading runs once per view model instance, because viewCreated does nothing.
    init {
        viewModelScope.launch { loadAccounts() }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) = Unit

    // Only rows and the loading flag reach the view; selectedAccount stays internal to the model
    // state.
    override fun PredictionsTradingDepositAssetModelState.reduce(): PredictionsTradingDepositAssetViewState =
        PredictionsTradingDepositAssetViewState(
            rows = rows,
            isLoading = isLoading
        )

    override suspend fun handleIntent(
        modelState: PredictionsTradingDepositAssetModelState,
        intent: PredictionsTradingDepositAssetIntent
    ) {
        when (intent) {
            is PredictionsTradingDepositAssetIntent.AccountSelected -> {
                // A tap on an id that is not among the current rows, for example while rows are
                // still empty during loading, is ignored.
                val row = modelState.rows.find { it.accountId == intent.accountId }
                    ?: return
                onAccountSelected(row)
            }

            is PredictionsTradingDepositAssetIntent.SelectedNetworkTickerUpdated -> {
                // This is set only by onAccountSelected in the multi-network case; without it, a
                // ticker update is dropped.
                val account = modelState.selectedAccount
                    ?: return
                val networksForAccount = depositService.availableTradingDepositNetworks(account)
                // The ticker must match one of the service's networks for this account, otherwise
                // nothing happens and selectedAccount is kept.
                val network = networksForAccount.find { it.networkTicker == intent.selectedTicker }
                    ?: return

                // Clearing the account before navigating means a later duplicate ticker update
                // finds no account and cannot start a second deposit.
                updateState { it.copy(selectedAccount = null) }
                navigate(
                    PredictionsTradingDepositAssetNav.StartDeposit(
                        account = account,
                        network = network
                    )
                )
            }
        }
    }

    private suspend fun loadAccounts() {
        updateState { it.setLoading() }

        // A failed first outcome becomes an empty list, so the screen ends with no rows rather
        // than an error.
        val accounts = accountsService.accounts(
            WalletMode.CUSTODIAL,
            FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
        ).firstOutcome().getOrNull() ?: emptyList()

        // coroutineScope waits for every async child; if one throws, the siblings are cancelled
        // and the exception leaves loadAccounts without updating rows.
        val rows = coroutineScope {
            accounts
                .withBalance()
                .sortedByDescending { it.balance.getOrNull()?.totalFiat }
                .map { balanced ->
                    async {
                        // Each account's network and price lookups run concurrently, and awaitAll
                        // returns results in the sorted order.
                        val networks = depositService.availableTradingDepositNetworks(balanced.account)
                        // Only a single network that supports non-native assets is shown as a logo tag
                        val network =
                            if (networks.size == 1) networks[0].takeIf { it.supportsNonNativeAssets }
                            else null
                        val currency = balanced.account.currency
                        TradingDepositAssetRow(
                            account = balanced.account,
                            currency = currency,
                            name = currency.name,
                            icon = if (network != null) {
                                LogoValue.SmallTag(
                                    main = currency.logo,
                                    tag = network.logoUrl
                                )
                            } else {
                                LogoValue.SingleIcon(url = currency.logo)
                            },
                            cryptoBalance = balanced.balance.getOrNull()?.total,
                            fiatBalance = balanced.balance.getOrNull()?.totalFiat,
                            valueChange = valueChangeFor(currency),
                            networks = networks
                        )
                    }
                }
                .awaitAll()
                .filter { it.networks.isNotEmpty() }
        }
        // Rows with no deposit networks were filtered out just above, and setRows clears the
        // loading flag in the same copy.
        updateState { it.setRows(rows) }
    }

    // A failed price lookup still yields Data with a zero change, so a row never shows a price
    // error.
    private suspend fun valueChangeFor(currency: Currency): DataResource<ValueChange> =
        when (val result = exchangeRates.getPricesWith24hDelta(currency).firstOutcome()) {
            is Outcome.Success -> DataResource.Data(ValueChange.fromValue(result.value.delta24h))
            is Outcome.Failure -> DataResource.Data(ValueChange.None(0.0))
        }

    private suspend fun onAccountSelected(row: TradingDepositAssetRow) {
        // A null balance and a non-transactionable balance both take the no-balance route.
        if (row.cryptoBalance?.isTransactionable() != true) {
            // Without a usable balance, pick the most fitting network for the no-balance screen
            val network = (
                row.networks.singleOrNull()
                    ?: (row.currency as? AssetInfo)?.coinNetwork
                    ?: row.networks.firstOrNull()
                ) ?: return
            // Example: with two networks and an AssetInfo currency, its coinNetwork is used. With
            // one network, that network is used. With a non-asset currency, the first network is
            // used.
            navigate(
                PredictionsTradingDepositAssetNav.NoBalance(
                    account = row.account,
                    network = network
                )
            )
            return
        }

        when (row.networks.size) {
            // This matches the filter in loadAccounts: with no network there is nowhere to
            // deposit, so nothing is navigated.
            0 -> return
            1 -> navigate(
                PredictionsTradingDepositAssetNav.StartDeposit(
                    account = row.account,
                    network = row.networks[0]
                )
            )

            else -> {
                // The account is stored so that the SelectedNetworkTickerUpdated intent can find
                // it once the picker returns a ticker.
                updateState { it.copy(selectedAccount = row.account) }
                navigate(PredictionsTradingDepositAssetNav.SelectNetwork(networks = row.networks.toSet()))
            }
        }
    }

    private fun PredictionsTradingDepositAssetModelState.setLoading() = copy(isLoading = true)

    private fun PredictionsTradingDepositAssetModelState.setRows(rows: List<TradingDepositAssetRow>) =
        copy(rows = rows, isLoading = false)
}
