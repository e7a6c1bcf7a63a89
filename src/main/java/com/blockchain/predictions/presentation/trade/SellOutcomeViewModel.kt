/*
 * Drives a screen for selling shares of a prediction-market outcome. A transaction processor is
 * built from the screen arguments, and its transaction flow is copied into model state. Typed
 * keys, quick-fill fractions and the max button all become unit amounts sent to the processor.
 * Confirm marks the state as submitting and executes the order, then either navigates away or
 * clears the submitting flag. reduce builds the view state from the latest transaction plus the
 * raw input text.
 */
package com.blockchain.predictions.presentation.trade

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.trade.PredictionsOrderService
import com.blockchain.predictions.domain.trade.SellOutcomeContext
import com.blockchain.predictions.domain.trade.SellOutcomeTransactionProcessor
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalOrNullFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SellOutcomeViewModel(
    private val args: SellOutcomeArgs,
    private val orderService: PredictionsOrderService,
    private val liveService: PredictionsLiveService,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
    SellOutcomeIntent,
    SellOutcomeViewState,
    SellOutcomeModelState,
    SellOutcomeNavEvent,
    ModelConfigArgs.NoArgs,
    >(SellOutcomeModelState()) {

    /**
     * The processor runs on its own IO scope with a fresh Job, separate from viewModelScope, so
     * onCleared resets it explicitly.
     */
    private val processor = SellOutcomeTransactionProcessor(
        liveService = liveService,
        orderService = orderService,
        assetCatalogue = assetCatalogue,
        scope = CoroutineScope(Job() + Dispatchers.IO),
    )

    init {
        processor.initTransaction(
            SellOutcomeContext(
                args.conditionId,
                args.outcomeId,
                args.outcomeName,
                args.title,
                args.image,
                args.price,
                args.availableShares,
            ),
        )
        // Each transaction the processor emits replaces the stored one, and reduce derives every
        // amount, error and submit flag from it.
        viewModelScope.launch {
            processor.transaction.collect { transaction ->
                updateState { it.copy(transaction = transaction) }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // no-op
    }

    override fun onCleared() {
        processor.reset()
    }

    override suspend fun handleIntent(modelState: SellOutcomeModelState, intent: SellOutcomeIntent) {
        when (intent) {
            is SellOutcomeIntent.AmountKeyPressed -> {
                val decimalSeparator =
                    DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()
                // A leading separator gets a zero prefix, so with a "." separator the input ".5"
                // becomes "0.5" before leading zeros are removed.
                val updatedAmount = updateValue(intent.button, modelState.unitsInput).let { cur ->
                    if (cur.startsWith(decimalSeparator)) "0$cur" else cur
                }.removeLeadingZeros()
                // If the checker rejects the text against FRACTION_DIGITS, the key press is
                // dropped and neither the input nor the processor changes.
                if (!inputFormatChecker.isValidFractionDigits(updatedAmount, FRACTION_DIGITS)) return
                updateState { it.copy(unitsInput = updatedAmount) }
                // Text that does not parse is sent to the processor as zero units, while the raw
                // text stays on screen.
                val units = updatedAmount.toBigDecimalOrNullFromLocalisedInput()
                    ?: BigDecimal.ZERO
                processor.updateUnits(units)
            }

            is SellOutcomeIntent.SelectFraction -> {
                // Before the first transaction arrives, available shares count as zero. Otherwise,
                // 10 available shares with fraction 0.25 give 2.5 units.
                val available = modelState.transaction?.availableShares ?: BigDecimal.ZERO
                setUnits(available.multiply(intent.fraction))
            }

            SellOutcomeIntent.SelectMax -> {
                val available = modelState.transaction?.availableShares ?: BigDecimal.ZERO
                setUnits(available)
            }

            SellOutcomeIntent.Confirm -> {
                // Setting submitting before execute makes reduce report canSubmit as false, which
                // blocks a second confirm while the order is in flight.
                updateState { it.copy(submitting = true) }
                processor.execute()
                    .doOnSuccess { navigate(SellOutcomeNavEvent.OrderPlaced.INSTANCE) }
                    .doOnFailure { updateState { it.copy(submitting = false) } }
            }
        }
    }

    override fun SellOutcomeModelState.reduce(): SellOutcomeViewState {
        val ctx = transaction?.context
        // Price becomes whole cents rounded half up, for example 0.635 gives 63.5, which rounds to
        // "64". canSubmit is true only if the transaction allows it and no submit is pending.
        return SellOutcomeViewState(
            question = ctx?.question.orEmpty(),
            image = ctx?.image,
            outcome = ctx?.let {
                MarketOutcome(
                    it.outcomeId,
                    it.outcomeName,
                    null,
                    args.outcomeColor,
                    args.outcomeColorDark,
                    null,
                )
            },
            unitsInput = unitsInput,
            units = transaction?.units ?: BigDecimal.ZERO,
            availableShares = transaction?.availableShares ?: BigDecimal.ZERO,
            toReceive = transaction?.toReceive,
            priceCents = transaction?.price?.movePointRight(2)
                ?.setScale(0, RoundingMode.HALF_UP)
                ?.toPlainString(),
            quickFillFractions = QUICK_FILL_FRACTIONS,
            submitting = submitting,
            canSubmit = (transaction?.canSubmit ?: false) && !submitting,
            errors = transaction?.errors ?: emptyList(),
        )
    }

    /**
     * The input text is truncated for display, but the processor gets the full value. For example,
     * 10.123456 shows as "10.1234" while 10.123456 is sent.
     */
    private fun setUnits(units: BigDecimal) {
        updateState { it.copy(unitsInput = units.toSharesDisplay()) }
        processor.updateUnits(units)
    }

    private companion object {
        /**
         * Each of these is offered to the view and comes back as SelectFraction, where it scales
         * the available shares.
         */
        val QUICK_FILL_FRACTIONS = listOf("0.25", "0.5", "0.75").map { it.toBigDecimal() }
    }
}

/**
 * The same limit governs keypad validation and display truncation.
 */
private const val FRACTION_DIGITS = 4

/**
 * Rounds toward zero at four places, drops trailing zeros and uses the locale separator. So
 * 1.23459 becomes "1.2345", or "1,2345" in a comma locale, and 2.5000 becomes "2.5".
 */
internal fun BigDecimal.toSharesDisplay(): String {
    val formatted = setScale(FRACTION_DIGITS, RoundingMode.DOWN)
        .stripTrailingZeros()
        .toPlainString()
        .replace('.', DecimalFormatSymbols(Locale.getDefault()).decimalSeparator)
    return formatted.removeLeadingZeros()
}
