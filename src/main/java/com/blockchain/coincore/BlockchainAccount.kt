package com.blockchain.coincore

import com.blockchain.core.xchain.domain.XChainNetworkAsset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.rx3.asFlow
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface BlockchainAccount {
    val label: String

    fun balanceRx(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Observable<AccountBalance>

    /** The balance as a flow (of [balanceRx]). */
    fun balance(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Flow<AccountBalance> = balanceRx(freshnessStrategy).asFlow()

    fun activity(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Observable<List<ActivitySummaryItem>>

    val receiveAddress: Single<ReceiveAddress>

    val stateAwareActions: Single<Set<StateAwareAction>>
}

interface SingleAccount : BlockchainAccount {
    val id: String
    val currency: Currency
    val isDefault: Boolean
    val sourceState: Single<TxSourceState>

    fun stateOfAction(assetAction: AssetAction): Single<ActionState>
}

interface CryptoAccount : SingleAccount {
    override val currency: AssetInfo

    fun matches(other: CryptoAccount): Boolean
}

/** An account whose keys the user holds (a DeFi wallet). */
interface NonCustodialAccount : SingleAccount

/** A custodial trading account. */
interface TradingAccount : SingleAccount {
    /** The networks the account's asset can be withdrawn on, with the asset's ticker on each. */
    fun withdrawalNetworkAssets(): Single<List<XChainNetworkAsset>>

    /** The networks the account takes deposits of its asset on, with the asset's ticker on each. */
    fun depositNetworkAssets(): Single<List<XChainNetworkAsset>>
}

/** The custodial trading account the backend keeps for the user. */
interface InternalTrading : TradingAccount {
    /** The account's address for [asset] on its network, made if it has none yet. */
    fun getOrCreateL1ChainAddress(asset: XChainNetworkAsset): Single<ReceiveAddress>
}

interface AccountGroup {
    val accounts: List<SingleAccount>

    /** The accounts' balances added up (the accounts of one currency); none when the group is empty. */
    fun balance(): Flow<AccountBalance> =
        combine(accounts.map { it.balance() }) { balances ->
            balances.reduce { sum, next ->
                AccountBalance(sum.total + next.total, sum.withdrawable + next.withdrawable, sum.pending + next.pending, sum.exchangeRate)
            }
        }
}

abstract class ActivitySummaryItem

abstract class TradeActivitySummaryItem : ActivitySummaryItem()
