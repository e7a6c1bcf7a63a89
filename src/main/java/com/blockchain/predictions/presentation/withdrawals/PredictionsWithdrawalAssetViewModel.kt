/*
 * Loads the crypto accounts of one withdrawal wallet with their balances and networks, then shows
 * them as a sectioned list that can be filtered and searched. It also routes a chosen account into
 * the withdraw flow. The init block fills the model state once, and reduce() rebuilds the cells
 * through cells() on every state change. Picking an account whose currency has several networks
 * stores it in selectedAccount and opens a network picker. The trading-account branch of
 * SelectedNetworkTickerUpdated then reads that stored account. For DeFi wallets the same intent
 * only narrows the network filter.
 */
package com.blockchain.predictions.presentation.withdrawals

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.withBalance
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalsService
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import info.blockchain.balance.CoinNetwork
import kotlinx.coroutines.launch
import java.math.BigDecimal
import info.blockchain.balance.Money
import info.blockchain.balance.Currency
import com.blockchain.coincore.balance.AccountWithBalance

/**
 * The wallet type is fixed per instance and decides how network ticker intents are handled and
 * whether a network filter starts out populated.
 */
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
            // Accounts are ordered by total fiat balance, largest first; Kotlin's null ordering
            // puts accounts with no readable balance last.
            val accounts = service.accounts(withdrawalWallet).withBalance().sortedByDescending {
                it.balance.getOrNull()?.totalFiat
            }

            // associateBy keeps the sorted order in the resulting map, and each account's network
            // set is fetched one at a time inside the coroutine.
            val accountsWithNetworks = accounts.associateBy(
                keySelector = { it },
                valueTransform = {
                    service.availableCoinNetworksForAccount(it.account)
                }
            )

            // Trading accounts get an empty network set, which cells() treats as no filter, so
            // every account is listed.
            val allNetworks: Set<CoinNetwork> = when (withdrawalWallet) {
                WithdrawalWallet.TradingAccount -> emptySet()
                WithdrawalWallet.DefiWallet -> service.availableCoinNetworks(withdrawalWallet) ?: emptySet()
            }

            // Until this update runs, accounts is empty and the list renders with no cells.
            updateState {
                it.copy(
                    accounts = accountsWithNetworks,
                    selectedNetworks = allNetworks,
                    allNetworks = allNetworks
                )
            }
        }
    }

    // Filtering and grouping are recomputed from the full account map each time, so clearing the
    // search or network filter brings hidden accounts back.
    override fun PredictionsWithdrawalAssetModelState.reduce(): PredictionsWithdrawalAssetViewState =
        PredictionsWithdrawalAssetViewState(
            sectionedCells = cells(
                nonZeroAccounts = accounts,
                selected = selectedNetworks,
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
                    WithdrawalWallet.TradingAccount -> handleNetworkForTradingAccountSelected(intent.selectedTicker)
                    WithdrawalWallet.DefiWallet -> handleDefiNetworkUpdated(intent.selectedTicker)
                }
            }
            is PredictionsWithdrawalAssetIntent.SearchQueryUpdated -> {
                // The raw query is stored; cells() trims it before matching.
                updateState {
                    it.copy(
                        searchQuery = intent.query
                    )
                }
            }
            is PredictionsWithdrawalAssetIntent.AccountSelected -> {
                // first account who has the id
                val selectedCryptoAccount = modelState.accounts.keys.first {
                    // first() throws if no loaded account has this id, so the intent must carry an
                    // id taken from the current cells.
                    it.account.id == intent.accountId
                }.account

                val networks = service.availableCoinNetworksForAccount(selectedCryptoAccount)

                // An account with no withdrawable network fails here with
                // IllegalArgumentException.
                require(networks.isNotEmpty())

                // With several networks the account is kept for the later network choice; with
                // exactly one, the flow starts straight away on that network.
                if (networks.size > 1) {
                    updateState {
                        it.copy(selectedAccount = selectedCryptoAccount)
                    }

                    navigate(PredictionsWithdrawalAssetNav.SelectNetwork(networks = networks))
                } else {
                    navigate(
                        PredictionsWithdrawalAssetNav.StartWithdrawFlow(
                            destination = selectedCryptoAccount,
                            network = networks.first()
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

        // The ticker must name one of the wallet's networks, otherwise the check below throws
        // IllegalStateException.
        val selectedNetwork = networks.firstOrNull {
            it.networkTicker == selectedTicker
        }

        check(selectedNetwork != null)

        val selectedAccount = modelState.selectedAccount

        // A network choice without a prior multi-network AccountSelected intent throws here.
        check(selectedAccount != null)

        navigate(
            PredictionsWithdrawalAssetNav.StartWithdrawFlow(
                destination = selectedAccount,
                network = selectedNetwork
            )
        )
    }

    private suspend fun handleDefiNetworkUpdated(
        networkTicker: String
    ) {

        // An empty ticker means "all networks".
        val selectedTicker = networkTicker.takeIf {
            it.isNotEmpty()
        }

        val availableNetworks =
            service.availableCoinNetworks(withdrawalWallet).filter {
                // Example: ticker "ETH" keeps only networks with ticker ETH, while "" keeps every
                // network the wallet supports.
                selectedTicker != null && it.networkTicker == selectedTicker || selectedTicker == null
            }

        updateState {
            it.copy(selectedNetworks = availableNetworks.toSet())
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}

@Suppress("MagicNumber")
internal fun cells(
    nonZeroAccounts: Map<AccountWithBalance<CryptoAccount>, Set<CoinNetwork>>,
    selected: Set<CoinNetwork>,
    searchQuery: String,
): Map<Section, List<WithdrawCell>> {
    // Trimming makes a query of spaces count as blank, so it matches everything.
    val query = searchQuery.trim()
    // An empty selected set keeps every account; otherwise an account stays if any of its networks
    // is selected.
    val filteredByNetwork = nonZeroAccounts.filter { (_, networks) ->
        selected.isEmpty() || networks.any { it in selected }
    }

    val filteredBySearch = filteredByNetwork.filter { (account, _) ->
        query.isBlank() || account.currency.matchesSearchQuery(query)
    }

    // Only accounts whose fiat total is strictly positive decide which network tickers count as
    // funded.
    val filteredByBalance = filteredBySearch.filter { (account, _) ->
        account.balance.getOrNull()?.totalFiat?.isPositive == true
    }

    // Any account with a positive fiat balance marks its whole network ticker as funded.
    val fundedNetworks = filteredByBalance.keys.map { it.currency.networkTicker }.toSet()

    // A zero-balance account lands in Funded when another account shares its network ticker, e.g.
    // ETH accounts holding $10 and $0 form one funded group.
    val funded = filteredBySearch.filter { (account, _) ->
        account.currency.networkTicker in fundedNetworks
    }.keys.groupBy { it.currency.networkTicker }
        .values
        // Largest total fiat balance first.
        .sortedWith { o1, o2 ->
            val o1FiatSum = o1.sumOf {
                // A missing balance adds zero to the group sum.
                it.balance.getOrNull()?.totalFiat?.toBigDecimal() ?: BigDecimal.ZERO
            }
            val o2FiatSum = o2.sumOf {
                it.balance.getOrNull()?.totalFiat?.toBigDecimal() ?: BigDecimal.ZERO
            }

            // Comparing o2 to o1 gives descending fiat order.
            o2FiatSum.compareTo(o1FiatSum)
        }
        .map { accountList ->
            accountList.withdrawCell(filteredBySearch[accountList.first()] ?: emptySet())
        }

    // Groups with no funded account are sorted alphabetically by the display ticker of their first
    // account.
    val others = filteredBySearch.filter { (account, _) ->
        account.currency.networkTicker !in fundedNetworks
    }.keys.groupBy { it.currency.networkTicker }
        .values
        .sortedWith { o1, o2 ->
            o1.firstOrNull()?.currency?.displayTicker.orEmpty().compareTo(
                o2.firstOrNull()?.currency?.displayTicker.orEmpty()
            )
        }
        .map { accountList ->
            accountList.withdrawCell(filteredBySearch[accountList.first()] ?: emptySet())
        }

    // Both keys are always present, even when a section's list is empty.
    return mapOf(
        Section.Funded to funded,
        Section.Other to others,
    )
}

/**
 * A group of one account becomes a single cell with its own label. Larger groups merge into one
 * cell carrying every account id and summed balances. The networks shown come only from the
 * group's first account.
 */
private fun List<AccountWithBalance<CryptoAccount>>.withdrawCell(
    networks: Set<CoinNetwork>,
): WithdrawCell =
    if (this.size == 1) {
        this.first().run {
            // Each balance string stays null unless that amount is positive.
            WithdrawCell.SingleAccountCell(
                accountId = account.id,
                accountLabel = account.label,
                supportedNetworks = networks,
                currency = currency,
                fiatBalance = balance.getOrNull()?.totalFiat?.takeIf { it.isPositive }?.toStringWithSymbol(),
                cryptoBalance = balance.getOrNull()?.total?.takeIf {
                    it.isPositive
                }?.toStringWithSymbol(),
            )
        }
    } else {
        this.first().run {
            val fiatSum = this@withdrawCell.mapNotNull {
                it.balance.getOrNull()?.totalFiat
            }

            // The fiat sum is labelled with the first readable fiat currency, so accounts in one
            // group are assumed to share it.
            val fiatCurrency = fiatSum.firstOrNull()?.currency
            val balanceSum = this@withdrawCell.mapNotNull {
                it.balance.getOrNull()?.total
            }

            // accountIds follows the group's order, which matches the order of the input map.
            val accountIds = this@withdrawCell.map { it.account.id }
            WithdrawCell.MultipleAccountsCell(
                accountId = accountIds,
                currency = currency,
                fiatBalance = fiatCurrency?.let {
                    // The sum is shown only when positive, e.g. $5 plus $0 shows $5, while $0 plus
                    // $0 leaves fiatBalance null.
                    fiatSum
                        .sumOf { sum -> sum.toBigDecimal() }
                        .takeIf { sum -> sum.signum() == 1 }
                        ?.let { fiat -> Money.fromMajor(fiatCurrency, fiat).toStringWithSymbol() }
                },
                cryptoBalance = balanceSum
                    .sumOf { sum -> sum.toBigDecimal() }
                    .takeIf { sum -> sum.signum() == 1 }
                    ?.let { fiat -> Money.fromMajor(currency, fiat).toStringWithSymbol() },
            )

        }
    }

/**
 * Matches on the currency name or display ticker, ignoring case, so "eth" matches a ticker of
 * "ETH".
 */
internal fun Currency.matchesSearchQuery(searchQuery: String): Boolean =
    name.contains(searchQuery, ignoreCase = true) ||
        displayTicker.contains(searchQuery, ignoreCase = true)
