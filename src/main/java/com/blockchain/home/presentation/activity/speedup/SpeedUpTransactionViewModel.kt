package com.blockchain.home.presentation.activity.speedup

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.FeeLevel
import com.blockchain.coincore.ValidationState
import com.blockchain.coincore.btc.SpeedUpTransactionResult
import com.blockchain.coincore.btc.TransactionAccelerator
import com.blockchain.coincore.btc.TransactionFee
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.data.map
import com.blockchain.data.mapList
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.preferences.CurrencyPrefs
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlin.math.roundToLong
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Speeds up the pending transaction [txId]: offers the fee levels of the transaction accelerator
 * and a typed rate, checks the typed rate against the rate paid now and the levels, and on Confirm
 * sends the faster transaction and hands its result to the screen.
 */
class SpeedUpTransactionViewModel(
    private val txId: String,
    private val transactionAccelerator: TransactionAccelerator,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
) : MviViewModel<SpeedUpIntent, SpeedUpViewState, SpeedUpTransactionModelState, SpeedUpNavigation, ModelConfigArgs.NoArgs>(
    initialState = SpeedUpTransactionModelState(
        feesDataRes = DataResource.Loading,
        selected = null,
        canBeSpeedUpWithSelectedFee = false,
        currency = null,
        customFeeAmount = null,
        feeError = null,
        cFee = DataResource.Loading,
        exchangeRate = null,
    )
) {
    init {
        viewModelScope.launch { load() }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private suspend fun load() {
        transactionAccelerator.init(txId)
        val currency = transactionAccelerator.transactionCurrency(txId)
        val rate = exchangeRatesDataManager.exchangeRate(currency, currencyPrefs.selectedFiatCurrency).firstOutcome().getOrNull()
        updateState { copy(currency = currency, exchangeRate = rate) }
        when (val current = transactionAccelerator.fee(txId)) {
            is Outcome.Failure -> updateState {
                copy(cFee = DataResource.Error(current.failure), feesDataRes = DataResource.Error(current.failure))
            }
            is Outcome.Success -> {
                val fees = SpeedUpFeeLevel.entries.map { leveledFee(it, current.value) } + SpeedUpFee.Custom
                updateState { copy(cFee = DataResource.Data(current.value), feesDataRes = DataResource.Data(fees)) }
            }
        }
    }

    /** The level's fee as the accelerator prices it, and its rate over the transaction's size. */
    private suspend fun leveledFee(level: SpeedUpFeeLevel, current: TransactionFee): SpeedUpFee.LeveledFee {
        transactionAccelerator.updateFee(level.feeLevel(), null)
        val fee = transactionAccelerator.getTx().first().amount
        val rate = fee.toBigInteger().toDouble() * current.feePerByte / current.absoluteFee.toDouble()
        return SpeedUpFee.LeveledFee(level, rate.roundToLong(), fee)
    }

    override suspend fun handleIntent(modelState: SpeedUpTransactionModelState, intent: SpeedUpIntent) {
        when (intent) {
            is SpeedUpIntent.UpdateSelectedFeeLevel -> {
                val error = fundsError(intent.fee.level.feeLevel(), null)
                updateState {
                    copy(selected = intent.fee, customFeeAmount = null, feeError = error, canBeSpeedUpWithSelectedFee = !error.isBlocking())
                }
            }
            SpeedUpIntent.UpdateSelectedFeeToCustom -> updateState {
                copy(selected = SpeedUpFee.Custom, customFeeAmount = null, feeError = null, canBeSpeedUpWithSelectedFee = false)
            }
            is SpeedUpIntent.UpdateCustomAmount -> {
                val error = customFeeError(intent.customFee, modelState).takeIf { it.isBlocking() }
                    ?: fundsError(FeeLevel.Custom, intent.customFee).takeIf { it.isBlocking() }
                    ?: customFeeError(intent.customFee, modelState)
                updateState {
                    copy(customFeeAmount = intent.customFee, feeError = error, canBeSpeedUpWithSelectedFee = !error.isBlocking())
                }
            }
            SpeedUpIntent.Confirm -> confirm(modelState)
        }
    }

    private suspend fun confirm(state: SpeedUpTransactionModelState) {
        val currency = state.currency ?: return
        if (!state.canBeSpeedUpWithSelectedFee) return
        when (val selected = state.selected) {
            is SpeedUpFee.LeveledFee -> transactionAccelerator.updateFee(selected.level.feeLevel(), null)
            SpeedUpFee.Custom -> transactionAccelerator.updateFee(FeeLevel.Custom, state.customFeeAmount)
            null -> return
        }
        updateState { copy(canBeSpeedUpWithSelectedFee = false) }
        transactionAccelerator.accelerate()
        val result = transactionAccelerator.getResult().first { it != SpeedUpTransactionResult.None }
        navigate(SpeedUpNavigation.SpeedUpResult(result, currency))
    }

    /** Whether the wallet can pay the fee of [level] (at [customRate] for a typed one). */
    private suspend fun fundsError(level: FeeLevel, customRate: Long?): SpeedUpFeeError {
        transactionAccelerator.updateFee(level, customRate)
        val tx = transactionAccelerator.getTx().first()
        return if (tx.validationState == ValidationState.INSUFFICIENT_FUNDS) SpeedUpFeeError.InsufficientFunds else SpeedUpFeeError.None
    }

    /** A typed rate must be above the rate paid now; outside the offered levels it is only warned about. */
    private fun customFeeError(rate: Long, state: SpeedUpTransactionModelState): SpeedUpFeeError {
        val current = state.cFee.dataOrNull()?.feePerByte?.toDouble() ?: return SpeedUpFeeError.None
        val levels = state.feesDataRes.dataOrNull().orEmpty().filterIsInstance<SpeedUpFee.LeveledFee>().map { it.feeRate }
        return when {
            rate <= 0 -> SpeedUpFeeError.InvalidCustomFee
            rate <= current -> SpeedUpFeeError.UnderMinLimit(current)
            levels.isNotEmpty() && rate < levels.min() -> SpeedUpFeeError.UnderRecommended(levels.min().toDouble())
            levels.isNotEmpty() && rate > levels.max() -> SpeedUpFeeError.OverRecommended(levels.max().toDouble())
            else -> SpeedUpFeeError.None
        }
    }

    override fun reduce(state: SpeedUpTransactionModelState): SpeedUpViewState {
        fun fiat(value: Money?): Money? = value?.let { state.exchangeRate?.convert(it) }
        fun fiatOf(fee: SpeedUpFee): Money? = fiat((fee as? SpeedUpFee.LeveledFee)?.fee)
        return SpeedUpViewState(
            currentRate = state.cFee.map { fee ->
                CurrentFeeRate(
                    feeRate = fee.feePerByte.toBigDecimal().stripTrailingZeros().toPlainString(),
                    fiatExchange = fiat(state.currency?.let { Money.fromMinor(it, fee.absoluteFee) }),
                )
            },
            uiFees = state.feesDataRes.mapList { UiFee(it, fiatOf(it)) },
            selected = state.selected?.let { UiFee(it, fiatOf(it)) },
            isCustomSelected = state.selected == SpeedUpFee.Custom,
            feeError = state.feeError,
            feesLoading = state.feesDataRes is DataResource.Loading,
            canBeExecuted = state.canBeSpeedUpWithSelectedFee,
        )
    }

    private fun SpeedUpFeeLevel.feeLevel(): FeeLevel = when (this) {
        SpeedUpFeeLevel.HIGHEST -> FeeLevel.Priority
        SpeedUpFeeLevel.HIGH -> FeeLevel.Regular
    }
}
