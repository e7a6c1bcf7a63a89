package com.blockchain.domaincomponents.assets

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.coincore.balance.withBalance
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.image.LogoValue
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationReceiver
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.presentation.balance.WalletBalance
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCategory
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.MathContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The assets of a wallet mode as the home lists show them: the accounts of [homeAccountsService]
 * with their balances, one row per currency, by fiat value; the wallet's total; the price change of
 * each asset over 24 hours. In the custodial mode the user's cash (fiat) and the stablecoins stand
 * apart, as the cash and stablecoins group.
 */
class AssetsViewModel(
    walletMode: WalletMode,
    sectionSize: SectionSize,
    private val homeAccountsService: HomeAccountsService,
    private val coincore: Coincore,
    private val currencyPrefs: CurrencyPrefs,
    private val exchangeRates: ExchangeRatesDataManager,
    notificationReceiver: NotificationReceiver,
    private val dispatcher: CoroutineDispatcher,
) : MviViewModel<AssetsIntent, AssetsViewState, AssetsModelState, HomeNavEvent, ModelConfigArgs.NoArgs>(
    initialState = AssetsModelState(walletMode = walletMode, sectionSize = sectionSize)
) {
    private var loadJob: Job? = null

    init {
        // A trade moves the balances: the accounts load again.
        viewModelScope.launch {
            notificationReceiver.events.filter { it == NotificationEvent.TradingTransaction }
                .collect { onIntent(AssetsIntent.LoadAccounts) }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) = Unit

    override fun AssetsModelState.reduce(): AssetsViewState {
        val fiat = currencyPrefs.selectedFiatCurrency
        val rows = accounts.map { accounts -> assetRows(accounts) }
        val crypto = rows.map { list -> list.filterNot { walletMode == WalletMode.CUSTODIAL && it.isStableCoin() } }
        val cash = rows.map { list ->
            fiatCash.map { AssetRow(it.currency, it, it.takeIf { money -> money.currency == fiat }, 1) } +
                list.filter { walletMode == WalletMode.CUSTODIAL && it.isStableCoin() }
        }
        return AssetsViewState(
            balance = accounts.takeUnless { it is DataResource.Loading && changes.isEmpty() }?.let {
                WalletBalance(
                    balance = accounts.map { list -> list.fiatTotal(fiat) },
                    change = accounts.map { list -> walletChange(list, fiat) },
                )
            } ?: WalletBalance(DataResource.Loading, DataResource.Loading),
            assets = combine(crypto, cash) { cryptoRows, cashRows ->
                groups(cryptoRows.take(sectionSize.size), cashRows)
            },
            hasMoreAssets = (crypto as? DataResource.Data<List<AssetRow>>)?.data?.size?.let { it > sectionSize.size } == true,
        )
    }

    override suspend fun handleIntent(modelState: AssetsModelState, intent: AssetsIntent) {
        when (intent) {
            AssetsIntent.LoadAccounts -> {
                loadJob?.cancel()
                loadJob = viewModelScope.launch { loadAccounts(modelState.walletMode) }
            }
            is AssetsIntent.TradingAccountSelected -> {
                val row = modelState.accounts.dataOrNull()?.firstOrNull { it.currency == intent.currency } ?: return
                if (row.balance.getOrNull()?.total?.isPositive == true) {
                    navigate(HomeNavEvent.DepositCrypto(row.account))
                } else {
                    (intent.currency as? AssetInfo)?.coinNetwork?.let { network ->
                        navigate(HomeNavEvent.NoBalanceAccount(row.account, network))
                    }
                }
            }
        }
    }

    private suspend fun loadAccounts(walletMode: WalletMode) {
        homeAccountsService.accounts(walletMode).collect { accounts ->
            when (accounts) {
                is DataResource.Loading -> if (modelState.accounts !is DataResource.Data) {
                    updateState { copy(accounts = DataResource.Loading) }
                }
                is DataResource.Error -> updateState { copy(accounts = accounts) }
                is DataResource.Data -> {
                    val withBalances = withContext(dispatcher) { accounts.data.withBalance() }
                    updateState { copy(accounts = DataResource.Data(withBalances)) }
                    // The Trading mode's cash (fiat) stands first in its cash and stablecoins.
                    if (walletMode == WalletMode.CUSTODIAL) {
                        coincore.fiatBalances().getOrNull()?.let { cash -> updateState { copy(fiatCash = cash) } }
                    }
                    val changes = withContext(dispatcher) {
                        coroutineScope {
                            withBalances.map { it.currency }.distinct()
                                .map { currency -> async { currency to change(currency) } }
                                .awaitAll().toMap()
                        }
                    }
                    updateState { copy(changes = changes) }
                }
            }
        }
    }

    // A price that cannot be had shows no change rather than failing the row.
    private suspend fun change(currency: Currency): DataResource<ValueChange> =
        when (val prices = exchangeRates.getPricesWith24hDelta(currency).firstOutcome()) {
            is Outcome.Success -> DataResource.Data(ValueChange.fromValue(prices.value.delta24h))
            is Outcome.Failure -> DataResource.Data(ValueChange.None(0.0))
        }

    private class AssetRow(
        val currency: Currency,
        val total: Money?,
        val totalFiat: Money?,
        val accountCount: Int,
    ) {
        fun isStableCoin(): Boolean = (currency as? AssetInfo)?.categories?.contains(STABLECOIN) == true
    }

    // One row per currency: the balances of its accounts (trading and rewards, or several DeFi
    // accounts) add up; rows go by fiat value, largest first.
    private fun assetRows(accounts: List<AccountWithBalance<*>>): List<AssetRow> =
        accounts.groupBy { it.currency }.map { (currency, group) ->
            val balances = group.mapNotNull { it.balance.getOrNull() }
            AssetRow(
                currency = currency,
                total = balances.map { it.total }.reduceOrNull { a, b -> a + b },
                totalFiat = balances.mapNotNull { it.totalFiat }.reduceOrNull { a, b -> a + b },
                accountCount = group.size,
            )
        }.sortedByDescending { it.totalFiat?.toBigDecimal() ?: BigDecimal.ZERO }

    private fun AssetsModelState.groups(crypto: List<AssetRow>, cash: List<AssetRow>): List<HomeAssetGroupsUi> {
        val cryptoItems = crypto.map { it.toUi() }
        val cashItems = cash.map { it.toUi() }
        return when (walletMode) {
            WalletMode.CUSTODIAL -> listOfNotNull(
                AssetSection.Custodial.AssetsWithValueChange(
                    type = AssetSectionType.Crypto,
                    items = crypto.zip(cryptoItems) { row, ui ->
                        HomeAssetGroupsUi.CryptoAsset.CustodialAssetState(ui, changes[row.currency] ?: DataResource.Loading)
                    }
                ),
                cashItems.takeIf { it.isNotEmpty() }?.let {
                    AssetSection.Custodial.AssetGroup(type = AssetSectionType.CashAndStableCoins, items = it)
                },
                cashItems.takeIf { it.isNotEmpty() }?.let { HomeAssetGroupsUi.CashAndStableCoinsAssetGroupState(it) },
            )
            WalletMode.NON_CUSTODIAL -> crypto.zip(cryptoItems) { row, ui ->
                HomeAssetGroupsUi.CryptoAsset.NonCustodialAssetState(
                    asset = ui,
                    change = changes[row.currency] ?: DataResource.Loading,
                    networkName = (row.currency as? AssetInfo)?.coinNetwork?.name,
                )
            }
        }
    }

    private fun AssetRow.toUi() = HomeAssetUi(
        currency = currency,
        icon = (currency as? AssetInfo)?.coinNetwork?.takeIf { it.supportsNonNativeAssets && it.nativeAssetTicker != currency.networkTicker }
            ?.let { LogoValue.SmallTag(currency.logo, it.logoUrl) }
            ?: LogoValue.SingleIcon(url = currency.logo),
        name = currency.name,
        balance = total?.let { DataResource.Data(it) } ?: DataResource.Error(IllegalStateException("No balance of ${currency.networkTicker}")),
        fiatBalance = DataResource.Data(totalFiat),
    )

    private fun List<AccountWithBalance<*>>.fiatTotal(fiat: Currency): Money =
        mapNotNull { it.balance.getOrNull()?.totalFiat }.filter { it.currency == fiat }
            .fold(Money.zero(fiat)) { acc, money -> acc + money }

    // The wallet's change over 24 hours, from each asset's value now and the price change of its
    // currency.
    private fun AssetsModelState.walletChange(list: List<AccountWithBalance<*>>, fiat: Currency): ValueChange {
        val now = list.fiatTotal(fiat).toBigDecimal()
        val before = list.mapNotNull { item ->
            val value = item.balance.getOrNull()?.totalFiat?.takeIf { it.currency == fiat }?.toBigDecimal()
                ?: return@mapNotNull null
            val percent = (changes[item.currency] as? DataResource.Data)?.data?.value ?: 0.0
            value.divide(BigDecimal.ONE + BigDecimal(percent / 100), MathContext.DECIMAL64)
        }.fold(BigDecimal.ZERO, BigDecimal::add)
        if (before.signum() == 0) return ValueChange.None(0.0)
        return ValueChange.fromValue((now - before).divide(before, MathContext.DECIMAL64).toDouble() * 100)
    }

    private inline fun <A, B, R> combine(a: DataResource<A>, b: DataResource<B>, f: (A, B) -> R): DataResource<R> =
        when {
            a is DataResource.Error -> a
            b is DataResource.Error -> b
            a is DataResource.Data && b is DataResource.Data -> DataResource.Data(f(a.data, b.data))
            else -> DataResource.Loading
        }

    companion object {
        val STABLECOIN = AssetCategory("STABLECOIN")
    }
}
