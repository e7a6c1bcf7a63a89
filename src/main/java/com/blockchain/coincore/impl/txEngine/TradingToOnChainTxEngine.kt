package com.blockchain.coincore.impl.txEngine

import com.blockchain.coincore.CryptoAddress
import com.blockchain.coincore.PendingTx
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.TxLimit
import com.blockchain.coincore.TxLimits
import com.blockchain.coincore.TxResult
import com.blockchain.coincore.ValidationState
import com.blockchain.core.custodial.TradingStore
import com.blockchain.core.limits.LimitsDataManager
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.nabu.UserIdentity
import com.blockchain.nabu.datamanagers.CustodialWalletManager
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import com.blockchain.utils.rxSingleOutcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Sends a custodial trading balance to an on-chain address on [networkCoin]: the backend pays the
 * address out of the trading account and keeps its withdrawal fee on top of the amount. The amount
 * must be within the backend's withdrawal limits of the asset; above the most, the state tells the
 * user's verification tier.
 */
class TradingToOnChainTxEngine(
    private val tradingStore: TradingStore,
    private val custodialWalletManager: CustodialWalletManager,
    private val userIdentity: UserIdentity,
    private val limitsDataManager: LimitsDataManager,
    private val networkCoin: CoinNetwork,
) {
    private lateinit var sourceAccount: SingleAccount
    private lateinit var txTarget: CryptoAddress

    private val asset: AssetInfo
        get() = sourceAccount.currency as AssetInfo

    @Suppress("UNUSED_PARAMETER")
    fun start(sourceAccount: SingleAccount, txTarget: CryptoAddress, exchangeRates: ExchangeRatesDataManager) {
        this.sourceAccount = sourceAccount
        this.txTarget = txTarget
    }

    /** A zero amount, with what the account can send once the fee is kept, the limits and the fee. */
    fun doInitialiseTx(): Single<PendingTx> = rxSingleOutcome {
        zipOutcomes(
            tradingStore.withdrawable(asset),
            limitsDataManager.withdrawalLimits(asset, networkCoin),
        ) { withdrawable, limits ->
            val available = withdrawable - limits.fee
            PendingTx(
                amount = Money.zero(asset),
                availableBalance = if (available.isPositive) available else Money.zero(asset),
                limits = TxLimits(min = TxLimit(limits.limits.minAmount), maxAmount = limits.limits.maxAmount),
                feeAmount = limits.fee,
            )
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun doUpdateAmount(amount: Money, pendingTx: PendingTx, isMax: Boolean): Single<PendingTx> =
        Single.just(pendingTx.copy(amount = amount))

    fun doValidateAmount(pendingTx: PendingTx): Single<PendingTx> = rxSingleOutcome {
        val amount = pendingTx.amount
        val max = pendingTx.limits?.maxAmount
        val state = when {
            !amount.isPositive -> ValidationState.UNINITIALISED
            amount > pendingTx.availableBalance -> ValidationState.INSUFFICIENT_FUNDS
            pendingTx.limits?.min?.amount?.let { amount < it } == true -> ValidationState.UNDER_MIN_LIMIT
            max != null && amount > max ->
                if (userIdentity.isVerifiedGold()) ValidationState.OVER_GOLD_TIER_LIMIT
                else ValidationState.OVER_SILVER_TIER_LIMIT
            else -> ValidationState.CAN_EXECUTE
        }
        Outcome.Success(pendingTx.copy(validationState = state))
    }

    /** Asks the backend to pay the amount to the target; the result carries the withdrawal's order id. */
    fun doExecute(pendingTx: PendingTx): Single<TxResult> = rxSingleOutcome {
        custodialWalletManager.createCryptoWithdrawal(pendingTx.amount, txTarget.address, networkCoin)
            .map { orderId -> TxResult.UnHashedTxResult(amount = pendingTx.amount, orderId = orderId) }
    }

    /** Tells the target the transfer went out. */
    @Suppress("UNUSED_PARAMETER")
    fun doPostExecute(pendingTx: PendingTx, txResult: TxResult): Completable =
        txTarget.onTxCompleted(txResult)
}
