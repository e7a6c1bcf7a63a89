package com.blockchain.advancedtrading

import com.blockchain.coincore.AccountBalance
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.ActivitySummaryItem
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.StateAwareAction
import com.blockchain.coincore.TxSourceState
import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.map
import com.blockchain.utils.rxSingleOutcome
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** The user's cash of [currency] (its trading balance, coincore's fiat balances): the quote side of a pair. */
internal class FiatTradingAccount(
    override val currency: FiatCurrency,
    private val coincore: Coincore,
) : SingleAccount {
    override val label: String get() = "${currency.displayTicker} Trading Account"
    override val id: String get() = "Trading.${currency.networkTicker}"
    override val isDefault: Boolean = true

    override fun balanceRx(freshnessStrategy: FreshnessStrategy): Observable<AccountBalance> = rxSingleOutcome {
        coincore.fiatBalances().map { balances ->
            val total = balances.firstOrNull { it.currency == currency } ?: Money.zero(currency)
            AccountBalance(total = total, withdrawable = total, pending = Money.zero(currency), exchangeRate = null)
        }
    }.toObservable()

    override fun activity(freshnessStrategy: FreshnessStrategy): Observable<List<ActivitySummaryItem>> = Observable.just(emptyList())

    override val receiveAddress: Single<ReceiveAddress>
        get() = Single.error(UnsupportedOperationException("cash has no receive address"))

    override val stateAwareActions: Single<Set<StateAwareAction>> get() = Single.just(emptySet())

    override val sourceState: Single<TxSourceState> get() = Single.just(TxSourceState.CAN_TRANSACT)

    override fun stateOfAction(assetAction: AssetAction): Single<ActionState> = Single.just(ActionState.Unavailable)
}
