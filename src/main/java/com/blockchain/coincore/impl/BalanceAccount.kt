package com.blockchain.coincore.impl

import com.blockchain.coincore.AccountBalance
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.ActivitySummaryItem
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.StateAwareAction
import com.blockchain.coincore.TxSourceState
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.utils.rxSingleOutcome
import info.blockchain.balance.Currency
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * What the trading, rewards and DeFi accounts share: the balance is read from the backend each time
 * and priced in [fiatCurrency]; what the account offers follows [offers], and an offered action
 * that moves funds is locked while the account holds nothing.
 */
abstract class BalanceAccount : CryptoAccountBase() {

    protected abstract val fiatCurrency: Currency

    /** The account's amounts now; zero when the backend holds none for it. */
    protected abstract suspend fun amounts(): Outcome<Exception, AccountAmounts>

    /** Whether this kind of account offers [action] at all. */
    protected abstract fun offers(action: AssetAction): Boolean

    override fun balanceRx(freshnessStrategy: FreshnessStrategy): Observable<AccountBalance> =
        rxSingleOutcome {
            when (val amounts = amounts()) {
                is Outcome.Success -> Outcome.Success(
                    AccountBalance(
                        total = amounts.value.total,
                        withdrawable = amounts.value.withdrawable,
                        pending = amounts.value.pending,
                        exchangeRate = exchangeRates.exchangeRate(currency, fiatCurrency).firstOutcome().getOrNull()
                    )
                )
                is Outcome.Failure -> amounts
            }
        }.toObservable()

    override fun activity(freshnessStrategy: FreshnessStrategy): Observable<List<ActivitySummaryItem>> =
        Observable.just(emptyList())

    override val sourceState: Single<TxSourceState>
        get() = balanceRx().firstOrError().map {
            if (it.withdrawable.isPositive) TxSourceState.CAN_TRANSACT else TxSourceState.NO_FUNDS
        }

    override fun stateOfAction(assetAction: AssetAction): Single<ActionState> =
        if (!offers(assetAction)) {
            Single.just(ActionState.Unavailable)
        } else if (assetAction in FUNDED_ACTIONS) {
            balanceRx().firstOrError().map {
                if (it.withdrawable.isPositive) ActionState.Available else ActionState.LockedForBalance
            }
        } else {
            Single.just(ActionState.Available)
        }

    override val stateAwareActions: Single<Set<StateAwareAction>>
        get() = Single.concat(
            AssetAction.entries.map { action -> stateOfAction(action).map { StateAwareAction(it, action) } }
        ).filter { it.state != ActionState.Unavailable }.toList().map { it.toSet() }

    override fun matches(other: CryptoAccount): Boolean = other.javaClass == javaClass && other.id == id

    companion object {
        /** The actions that spend from the account, so need a balance. */
        val FUNDED_ACTIONS = setOf(
            AssetAction.Send,
            AssetAction.Sell,
            AssetAction.Swap,
            AssetAction.InterestDeposit,
            AssetAction.AdvTrading
        )
    }
}
