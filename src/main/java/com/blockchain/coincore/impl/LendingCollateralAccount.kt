/*
 * Exposes a user's lending collateral in one crypto asset as an account that holds a balance but
 * offers no actions. Services are fetched from the payload Koin scope each time they are read.
 * collateral() picks this currency's entry from the collateral service. balanceRx joins that entry
 * with the lending price to build an AccountBalance, and falls back to a zero balance when no
 * entry exists. Activity, the receive address and the action set are fixed empty or unavailable
 * values.
 */
package com.blockchain.coincore.impl

import com.blockchain.coincore.AccountBalance
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.ActivitySummaryItem
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.NullAddress
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.coincore.StateAwareAction
import com.blockchain.coincore.TradeActivitySummaryItem
import com.blockchain.coincore.TxSourceState
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.FreshnessStrategy
import com.blockchain.koin.payloadScope
import com.blockchain.lending.Collateral
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingPriceService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.flatMapLeft
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import com.blockchain.utils.rxSingleOutcome

import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import java.util.NoSuchElementException

import org.koin.core.component.KoinScopeComponent
import org.koin.core.scope.Scope

class LendingCollateralAccount(
    override val currency: AssetInfo,
    override val label: String,
    override val exchangeRates: ExchangeRatesDataManager
) : CryptoAccountBase(), KoinScopeComponent {

    override val scope: Scope
        get() = payloadScope

    /**
     * Fetched from the scope on every read, not cached, so each call uses the instance the current
     * payload scope holds.
     */
    private val collateralService: CollateralService
        get() = scope.get<CollateralService>()

    private val lendingPriceService: LendingPriceService
        get() = scope.get<LendingPriceService>()

    /**
     * The network ticker keeps ids distinct per asset; a BTC account's id ends in ".BTC".
     */
    override val id: String
        get() = "LendingCollateralAccount.${currency.networkTicker}"

    override val receiveAddress: Single<ReceiveAddress>
        get() = Single.just(NullAddress)

    override fun matches(other: CryptoAccount): Boolean {
        // Label and exchange rates are ignored, so any two collateral accounts for the same
        // currency match.
        return (other is LendingCollateralAccount) && (other.currency == currency)
    }

    /**
     * Any failed lookup, including a missing entry, gives null and so false; only a found non-zero
     * balance gives true.
     */
    suspend fun hasCollateral(): Boolean =
        collateral().getOrNull()?.balance?.isZero == false

    /**
     * Takes the first entry whose currency equals this account's and passes service failures
     * through unchanged. A missing entry becomes a NoSuchElementException, which balanceRx uses to
     * tell no collateral apart from real errors.
     */
    suspend fun collateral(): Outcome<Exception, Collateral> =
        collateralService.collaterals().flatMap { list ->
            list.find { it.currency == currency }?.let {
                Outcome.Success(it)
            } ?: Outcome.Failure(NoSuchElementException("no collateral for ${currency.networkTicker}"))
        }

    override fun balanceRx(freshnessStrategy: FreshnessStrategy): Observable<AccountBalance> {
        // Both lookups must succeed for the zipped result; total and withdrawable are the full
        // collateral, and nothing is pending.
        return rxSingleOutcome {
            zipOutcomes(
                { collateral() },
                { lendingPriceService.price(currency) },
                { c, rate ->
                    AccountBalance(
                        total = c.balance,
                        withdrawable = c.balance,
                        pending = Money.zero(currency),
                        exchangeRate = rate
                    )
                }
            ).flatMapLeft { e ->
                if (e !is NoSuchElementException) return@flatMapLeft Outcome.Failure(e)
                // Without collateral, report a zero balance at the current price
                lendingPriceService.price(currency).map {
                    AccountBalance(
                        total = Money.zero(currency),
                        withdrawable = Money.zero(currency),
                        pending = Money.zero(currency),
                        exchangeRate = it
                    )
                }
            }
        }.toObservable()
    }

    /**
     * No collateral history is fetched, so this is always an empty list.
     */
    override fun activity(freshnessStrategy: FreshnessStrategy): Observable<List<ActivitySummaryItem>> =
        Observable.just(emptyList())

    /**
     * The setter is private and not assigned in this class, so the value stays false.
     */
    override var isDefault: Boolean = false
        private set

    val baseActions = setOf<AssetAction>()

    override val sourceState: Single<TxSourceState>
        get() = Single.just(TxSourceState.CAN_TRANSACT)

    override val stateAwareActions: Single<Set<StateAwareAction>>
        get() = Single.just(emptySet())

    /**
     * Every action is reported unavailable, whatever the argument.
     */
    override fun stateOfAction(assetAction: AssetAction): Single<ActionState> {
        return Single.just(ActionState.Unavailable)
    }

    override fun reconcileSwaps(
        tradeItems: List<TradeActivitySummaryItem>,
        activity: List<ActivitySummaryItem>
    ): List<ActivitySummaryItem> {
        // Activity is returned as is and trade items are not merged into it.
        return activity
    }
}
