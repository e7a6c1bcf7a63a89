/*
 * Loads the user's accounts with their balances and lets them pick one to withdraw from, filtered
 * by coin network and a search query. When the view model is created it fetches the accounts and
 * each account's networks, then stores them in the model state. On each state change, reduce
 * passes that state to cells, which groups and sorts the accounts into Funded and Other sections.
 * Intents change the network filter or the query, or pick an account, which leads either straight
 * to the withdraw flow or to a network choice first. For a trading account, the chosen network
 * comes back as a ticker, so AccountSelected must have stored the account before it arrives.
 */
package com.blockchain.perps.presentation.withdrawals

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.coincore.balance.withBalance
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.domain.withdrawals.PerpsWithdrawalsService
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.launch


internal class WithdrawalAssetViewModel(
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
            // Accounts with no fiat balance sort last, because nulls rank below any value in
            // descending order. associateWith keeps this order in the map, and cells relies on it
            // inside each group.
            val accounts = service.accounts(withdrawalWallet).withBalance()
                .sortedByDescending { it.balance.getOrNull()?.totalFiat }
            val accountsMap = accounts.associateWith {
                // Each account's networks are fetched one after another, in the same coroutine.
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
        sectionedCells = cells(accounts, selectedNetworks, searchQuery),
        selectedNetworks = selectedNetworks,
        allNetworks = allNetworks,
        searchQuery = searchQuery
    )

    override suspend fun handleIntent(modelState: WithdrawalAssetModelState, intent: WithdrawalAssetIntent) {
        when (intent) {
            is WithdrawalAssetIntent.SelectedNetworkTickerUpdated -> when (withdrawalWallet) {
                WithdrawalWallet.TradingAccount -> handleNetworkForTradingAccountSelected(intent.selectedTicker)
                WithdrawalWallet.DefiWallet -> handleDefiNetworkUpdated(intent.selectedTicker)
            }
            is WithdrawalAssetIntent.SearchQueryUpdated ->
                updateState {
                    it.copy(searchQuery = intent.query)
                }
            is WithdrawalAssetIntent.AccountSelected -> {
                // first throws if no loaded account has the given id, for example when the tap
                // arrives before init has finished loading.
                val account = modelState.accounts.keys.first {
                    it.account.id == intent.accountId
                }.account
                val networks = service.availableCoinNetworksForAccount(account)
                // An account with no networks fails here with IllegalArgumentException.
                require(networks.isNotEmpty())
                if (networks.size > 1) {
                    // The account is kept because the user's network choice arrives later as a
                    // separate intent, handled by handleNetworkForTradingAccountSelected.
                    updateState {
                        it.copy(selectedAccount = account)
                    }
                    navigate(
                        WithdrawalAssetNav.SelectNetwork(networks)
                    )
                } else {
                    navigate(
                        WithdrawalAssetNav.StartWithdrawFlow(
                            destination = account,
                            network = networks.first()
                        )
                    )
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private suspend fun handleNetworkForTradingAccountSelected(selectedTicker: String) {
        // The ticker is matched against the wallet-wide list, not the networks of the selected
        // account.
        val coinNetwork = service.availableCoinNetworks(withdrawalWallet).firstOrNull {
            it.networkTicker == selectedTicker
        }

        // Both checks throw IllegalStateException: first if the ticker is unknown, then if no
        // account was stored by AccountSelected.
        check(coinNetwork != null)

        val selectedAccount = modelState.selectedAccount
        check(selectedAccount != null)
        navigate(
            WithdrawalAssetNav.StartWithdrawFlow(
                destination = selectedAccount,
                network = coinNetwork
            )
        )
    }

    private suspend fun handleDefiNetworkUpdated(networkTicker: String) {
        // An empty ticker clears the filter and selects every network. For example, "" selects all
        // networks, while "ETH" keeps only the networks whose networkTicker equals "ETH".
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

internal fun cells(
    accountNetworks: Map<AccountWithBalance<SingleAccount>, Set<CoinNetwork>>,
    selectedNetworks: Set<CoinNetwork>,
    searchQuery: String
): Map<Section, List<WithdrawCell>> {
    val query = searchQuery.trim()

    // An empty selection disables the network filter. Otherwise an account stays if any of its
    // networks is selected.
    val networkFiltered = accountNetworks.filter { (_, networks) ->
        selectedNetworks.isEmpty() || networks.any { it in selectedNetworks }
    }
    val displayed = networkFiltered.filter { (account, _) ->
        query.isBlank() || account.currency.matchesSearchQuery(query)
    }
    val fundedAccountsInList = displayed.filter { (account, _) ->
        account.balance.getOrNull()?.totalFiat?.isPositive == true
    }.keys
    // A ticker counts as funded if any displayed account with that ticker has a positive fiat
    // balance. All displayed accounts that share the ticker then go to Funded, including ones with
    // zero balance.
    val tickersOfFundedAccounts = fundedAccountsInList.map { it.currency.networkTicker }.toSet()

    // A group of one account shows that account's label. A larger group shows summed balances
    // instead. In both cases a zero or missing total becomes null.
    val toWithdrawCell: (List<AccountWithBalance<SingleAccount>>, Set<CoinNetwork>) -> WithdrawCell = { accounts, networks ->
        if (accounts.size == 1) {
            val accountWithBalance = accounts.first()
            WithdrawCell.SingleAccountCell(
                accountWithBalance.account.id,
                accountWithBalance.account.label,
                networks,
                accountWithBalance.currency,
                accountWithBalance.balance.getOrNull()
                    ?.totalFiat
                    ?.takeIf { it.isPositive }
                    ?.toStringWithSymbol(),
                accountWithBalance.balance.getOrNull()
                    ?.total
                    ?.takeIf { it.isPositive }
                    ?.toStringWithSymbol(),
            )
        } else {
            val accountWithBalance = accounts.first()
            // the fiat currency of the first account with a fiat balance is used for the whole group
            val fiatCurrency = accounts.mapNotNull { it.balance.getOrNull()?.totalFiat }
                .firstOrNull()?.currency
            WithdrawCell.MultipleAccountsCell(
                accounts.map { it.account.id },
                accountWithBalance.currency,
                accounts.mapNotNull { it.balance.getOrNull()?.totalFiat }
                    .fold(BigDecimal.valueOf(0)) { acc, money -> acc.add(money.toBigDecimal()) }
                    .takeIf { it.signum() == 1 }
                    ?.let { fiatCurrency?.let { money -> Money.fromMajor(money, it).toStringWithSymbol() } },
                accounts.mapNotNull { it.balance.getOrNull()?.total }
                    .fold(BigDecimal.valueOf(0)) { acc, money -> acc.add(money.toBigDecimal()) }
                    .takeIf { it.signum() == 1 }
                    ?.let { Money.fromMajor(accountWithBalance.currency, it).toStringWithSymbol() },
            )
        }
    }

    // Funded groups are ordered by their summed fiat balance, largest first. Missing balances
    // count as zero.
    val funded = displayed
        .filter { (account, _) -> account.currency.networkTicker in tickersOfFundedAccounts }
        .keys
        .groupBy { (account) -> account.currency.networkTicker }
        .values
        .sortedByDescending { accounts ->
            accounts.fold(BigDecimal.valueOf(0)) { acc, account ->
                acc.add(account.balance.getOrNull()?.totalFiat?.toBigDecimal() ?: BigDecimal.ZERO)
            }
        }

    // Other groups are ordered alphabetically by the display ticker of their first account.
    val other = displayed
        .filter { (account, _) -> account.currency.networkTicker !in tickersOfFundedAccounts }
        .keys
        .groupBy { it.currency.networkTicker }
        .values
        .sortedBy { accounts ->
            accounts.firstOrNull()?.currency?.displayTicker ?: ""
        }

    return mapOf(
        Section.Funded to funded.map { toWithdrawCell(it, displayed[it.first()] ?: emptySet()) }.toList(),
        Section.Other to other.map { toWithdrawCell(it, displayed[it.first()] ?: emptySet()) }.toList()
    )
}

/**
 * Case-insensitive substring match on the currency name or display ticker. cells trims the query
 * before calling this, and skips the match entirely when the trimmed query is blank.
 */
fun Currency.matchesSearchQuery(searchQuery: String) =
    name.contains(searchQuery, ignoreCase = true) ||
        displayTicker.contains(searchQuery, ignoreCase = true)

/** The two groups of the account list: accounts with a balance first, then the others. */
enum class Section {
    Funded,
    Other
}
