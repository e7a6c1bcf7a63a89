package com.blockchain.coincore

import com.blockchain.core.xchain.domain.XChainNetworkAsset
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
}

/** The custodial trading account the backend keeps for the user. */
interface InternalTrading : TradingAccount

interface AccountGroup {
    val accounts: List<SingleAccount>
}

abstract class ActivitySummaryItem

abstract class TradeActivitySummaryItem : ActivitySummaryItem()
