package com.blockchain.coincore.impl

import com.blockchain.coincore.selfcustody.SelfCustodyKeys
import com.blockchain.coincore.AccountGroup
import com.blockchain.coincore.AccountsSorter
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.CryptoAsset
import com.blockchain.coincore.SingleAccount
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxMaybe
import kotlinx.coroutines.rx3.rxSingle
import timber.log.Timber

/**
 * The user's accounts as the backend holds them: a trading account for each asset of the custodial
 * balances, a rewards account for each asset of the rewards balances, and a DeFi account for each
 * account of the wallet's self-custody balances. A source that cannot be read gives no accounts.
 */
class CoincoreImpl(
    private val repository: AccountsRepository,
    private val assetCatalogue: AssetCatalogue,
    private val exchangeRates: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
    private val keys: SelfCustodyKeys
) : Coincore {

    override fun get(asset: Currency): CryptoAsset = Asset(asset as AssetInfo)

    override fun get(ticker: String): CryptoAsset? = findAsset(ticker)

    override fun findAsset(ticker: String): CryptoAsset? = assetCatalogue.assetInfoFromNetworkTicker(ticker)?.let(::Asset)

    override suspend fun account(id: String, currency: Currency): Outcome<Exception, SingleAccount> =
        accounts(currency, AssetFilter.All).let { outcome ->
            when (outcome) {
                is Outcome.Success -> outcome.value.firstOrNull { it.id == id }?.let { Outcome.Success(it) }
                    ?: Outcome.Failure(NoSuchElementException("No account $id of ${currency.networkTicker}"))
                is Outcome.Failure -> outcome
            }
        }

    override suspend fun accounts(currency: Currency, filter: AssetFilter): Outcome<Exception, List<SingleAccount>> =
        Outcome.Success(allAccounts(filter).filter { it.currency == currency })

    override fun walletsWithAction(
        currencies: Set<Currency>,
        actionFilter: AssetAction,
        accountsFilter: AssetFilter,
        sorter: AccountsSorter
    ): Single<List<SingleAccount>> = rxSingle {
        allAccounts(accountsFilter)
            .filter { it.currency in currencies }
            .filter { it.stateOfAction(actionFilter).await() == ActionState.Available }
    }.flatMap { sorter(it) }

    override fun activeWalletsInMode(walletMode: WalletMode, freshnessStrategy: FreshnessStrategy): Flow<AccountGroup> =
        flow { emit(Accounts(accountsInMode(walletMode))) }

    override fun activeAssets(walletMode: WalletMode, freshnessStrategy: FreshnessStrategy): Flow<List<CryptoAsset>> =
        flow { emit(accountsInMode(walletMode).map { it.currency }.distinct().map(::Asset)) }

    override suspend fun fiatBalances(): Outcome<Exception, List<Money>> = repository.fiatBalances()

    private suspend fun accountsInMode(walletMode: WalletMode): List<CryptoAccount> = when (walletMode) {
        WalletMode.CUSTODIAL -> allAccounts(AssetFilter.Trading) + allAccounts(AssetFilter.Interest)
        WalletMode.NON_CUSTODIAL -> allAccounts(AssetFilter.NonCustodial)
    }

    private suspend fun allAccounts(filter: AssetFilter): List<CryptoAccount> = when (filter) {
        AssetFilter.All -> allAccounts(AssetFilter.Trading) + allAccounts(AssetFilter.Interest) +
            allAccounts(AssetFilter.NonCustodial)
        AssetFilter.Trading -> repository.tradingBalances().orEmpty("trading").keys.map {
            CustodialTradingAccount(it, "${it.displayTicker} Trading Account", exchangeRates, fiat, repository)
        }
        AssetFilter.Interest -> repository.rewardsBalances().orEmpty("rewards").keys.map {
            CustodialRewardsAccount(it, "${it.displayTicker} Rewards Account", exchangeRates, fiat, repository)
        }
        AssetFilter.NonCustodial -> repository.defiBalances().map { entries ->
            entries.map { CryptoNonCustodialAccount(it.asset, it.name, it.index, exchangeRates, fiat, repository, keys) }
        }.orEmpty("DeFi")
    }

    private val fiat: Currency
        get() = currencyPrefs.selectedFiatCurrency

    private fun <K, V> Outcome<Exception, Map<K, V>>.orEmpty(source: String): Map<K, V> =
        (this as? Outcome.Failure)?.let { Timber.w(it.failure, "No $source balances"); emptyMap() } ?: getOrNull()!!

    private fun <T> Outcome<Exception, List<T>>.orEmpty(source: String): List<T> =
        (this as? Outcome.Failure)?.let { Timber.w(it.failure, "No $source balances"); emptyList() } ?: getOrNull()!!

    private inner class Asset(override val currency: AssetInfo) : CryptoAsset {
        override fun accountGroup(filter: AssetFilter): Maybe<AccountGroup> = rxMaybe {
            allAccounts(filter).filter { it.currency == currency }.takeIf { it.isNotEmpty() }?.let(::Accounts)
        }

        override fun defaultAccount(filter: AssetFilter): Single<SingleAccount> = rxSingle {
            allAccounts(filter).firstOrNull { it.currency == currency && it.isDefault }
                ?: throw NoSuchElementException("No default account of ${currency.networkTicker}")
        }
    }

    private class Accounts(override val accounts: List<SingleAccount>) : AccountGroup
}
