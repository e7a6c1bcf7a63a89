package com.blockchain.coincore

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.outcome.Outcome
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow

typealias AccountsSorter = (List<SingleAccount>) -> Single<List<SingleAccount>>

interface AccountsSorting {
    fun sorter(): AccountsSorter
}

/**
 * The user's assets and their accounts: custodial trading and rewards accounts and the self-custody
 * (DeFi) ones.
 */
interface Coincore {
    operator fun get(asset: Currency): CryptoAsset

    operator fun get(ticker: String): CryptoAsset?

    fun findAsset(ticker: String): CryptoAsset?

    /** The account of [currency] whose id is [id]. */
    suspend fun account(id: String, currency: Currency): Outcome<Exception, SingleAccount>

    suspend fun accounts(currency: Currency, filter: AssetFilter): Outcome<Exception, List<SingleAccount>>

    /** The accounts of [currencies] that [accountsFilter] keeps and that can do [actionFilter] now. */
    fun walletsWithAction(
        currencies: Set<Currency>,
        actionFilter: AssetAction,
        accountsFilter: AssetFilter = AssetFilter.All,
        sorter: AccountsSorter = { Single.just(it) }
    ): Single<List<SingleAccount>>

    /** All accounts of [walletMode]: the custodial ones, or the self-custody ones. */
    fun activeWalletsInMode(
        walletMode: WalletMode,
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Flow<AccountGroup>

    /** The user's custodial cash: a balance per fiat currency. */
    suspend fun fiatBalances(): Outcome<Exception, List<Money>> = Outcome.Success(emptyList())

    /** The assets that have an account in [walletMode]. */
    fun activeAssets(
        walletMode: WalletMode,
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Flow<List<CryptoAsset>>
}

/** The first item of a successful list; a failure when the list is empty. */
fun <T> Outcome<Exception, List<T>>.first(): Outcome<Exception, T> = when (this) {
    is Outcome.Success -> value.firstOrNull()?.let { Outcome.Success(it) }
        ?: Outcome.Failure(NoSuchElementException("empty list"))
    is Outcome.Failure -> this
}
