/*
 * Runs the screen for buying an outcome in a prediction market. It builds a BuyOutcomeContext,
 * either by fetching an event and picking the requested market or straight from the fields of an
 * existing position, and hands it to a BuyOutcomeTransactionProcessor. From then on the processor
 * owns the transaction, and every transaction it emits is copied into the model state. reduce
 * turns that state into view fields. User intents push amounts and outcome choices into the
 * processor and finally ask it to execute the order, while onboarding status is collected
 * alongside for both entry paths.
 */
package com.blockchain.predictions.presentation.trade

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.fold
import com.blockchain.predictions.domain.events.EventsService
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.trade.BuyOutcomeContext
import com.blockchain.predictions.domain.trade.BuyOutcomeTransactionProcessor
import com.blockchain.predictions.domain.trade.PredictionsOrderService
import com.blockchain.predictions.domain.user.UserOnBoardingService
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalOrNullFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class BuyOutcomeViewModel(
    args: BuyOutcomeArgs,
    private val eventsService: EventsService,
    private val liveService: PredictionsLiveService,
    private val orderService: PredictionsOrderService,
    private val userOnBoardingService: UserOnBoardingService,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue
) : MviViewModel<BuyOutcomeIntent, BuyOutcomeViewState, BuyOutcomeModelState, BuyOutcomeNavEvent, ModelConfigArgs.NoArgs>(
    BuyOutcomeModelState()
) {

    /**
     * The processor gets its own IO scope with a fresh Job, not viewModelScope, so cancelling the
     * view model does not cancel its work; onCleared resets it explicitly.
     */
    private val processor = BuyOutcomeTransactionProcessor(
        liveService = liveService,
        orderService = orderService,
        assetCatalogue = assetCatalogue,
        scope = CoroutineScope(Job() + Dispatchers.IO)
    )

    /**
     * Evaluated on every access, so each use asks the catalogue for the markets fiat again.
     */
    private val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    init {
        // Market args need an event lookup, so they load on IO. Position args already carry every
        // field and initialise synchronously inside init.
        when (args) {
            is BuyOutcomeArgs.Market -> viewModelScope.launch(Dispatchers.IO) {
                initFromMarket(args)
            }

            is BuyOutcomeArgs.Position -> initFromPosition(args)
        }
        // Runs for the whole life of the view model on either path, keeping the onboarding flag
        // current.
        viewModelScope.launch {
            userOnBoardingService.liveOnBoarding()
                .onEach { onBoarding ->
                    updateState {
                        copy(hasCompletedDepositWalletOnboarding = onBoarding.hasCompletedDepositWalletOnboarding)
                    }
                }
                .collect()
        }
    }

    /**
     * If the event loads but has no market with the given id, or the load fails, the screen is
     * marked failed and the processor is never initialised. transaction then stays null and reduce
     * shows empty or zero values.
     */
    private suspend fun initFromMarket(args: BuyOutcomeArgs.Market) {
        eventsService.event(args.eventId)
            .fold(
                onSuccess = { event ->
                    val market = event.markets.find { it.id == args.marketId }
                    if (market == null) {
                        updateState { copy(loading = false, loadFailed = true) }
                    } else {
                        // The transaction flow is only collected after the processor has been
                        // given this context and the selected outcome.
                        processor.initTransaction(
                            context = BuyOutcomeContext(
                                eventId = event.id,
                                conditionId = market.conditionId,
                                question = market.question,
                                image = event.image,
                                outcomes = market.outcomes,
                                minOrderSize = market.orderMinSize
                            ),
                            selectedOutcomeId = args.outcomeId
                        )
                        updateState { copy(loading = false) }
                        collectTransaction()
                    }
                },
                onFailure = {
                    updateState { copy(loading = false, loadFailed = true) }
                }
            )
    }

    private fun initFromPosition(args: BuyOutcomeArgs.Position) {
        // The position becomes a single outcome. price is treated as a fraction, so
        // movePointRight(2) gives a percentage: 0.35 becomes "35%". A null price leaves the
        // probability text null.
        val outcome = MarketOutcome(
            id = args.outcomeId,
            name = args.outcomeName,
            impliedProbability = args.price?.movePointRight(2)?.toPlainString()?.plus("%"),
            buttonColor = args.outcomeColor,
            buttonColorDark = args.outcomeColorDark,
            impliedProbabilityColor = null
        )
        // This path passes an empty eventId and no minOrderSize, but sets minSpendUsd to one major
        // unit of the markets fiat, which the market path does not pass.
        processor.initTransaction(
            context = BuyOutcomeContext(
                conditionId = args.conditionId,
                eventId = "",
                question = args.title,
                image = args.image,
                outcomes = listOf(outcome),
                minOrderSize = null,
                minSpendUsd = Money.fromMajor(fiatCurrency, BigDecimal.ONE)
            ),
            selectedOutcomeId = args.outcomeId
        )
        updateState { copy(loading = false) }
        collectTransaction()
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    /**
     * The processor's scope is not tied to viewModelScope, so it is reset here when the view model
     * is cleared.
     */
    override fun onCleared() {
        processor.reset()
    }

    /**
     * Collection runs in viewModelScope and therefore stops when the view model is cleared. Each
     * init path calls this once.
     */
    private fun collectTransaction() {
        viewModelScope.launch {
            processor.transaction.collect { transaction ->
                updateState { copy(transaction = transaction) }
            }
        }
    }

    @Suppress("ComplexMethod")
    override fun reduce(state: BuyOutcomeModelState): BuyOutcomeViewState =
        with(state) {
            // While transaction is null, every field derived from it falls back to empty, null or
            // zero in the markets fiat. Quick amounts are kept only when they are no more than the
            // available balance and at least minOrder when one exists. With balance 7 and minOrder
            // 2, only 5 survives. needsDeposit is true only when a minOrder exists and the balance
            // is below it. canSubmit stays false while submitting.
            BuyOutcomeViewState(
                loading = loading,
                loadFailed = loadFailed,
                submitting = submitting,
                question = transaction?.context?.question.orEmpty(),
                image = transaction?.context?.image,
                outcomes = transaction?.context?.outcomes.orEmpty(),
                selectedOutcomeId = transaction?.selectedOutcomeId,
                amount = transaction?.amount ?: Money.zero(fiatCurrency),
                amountInput = amountInput,
                price = transaction?.price ?: Money.zero(fiatCurrency),
                toWin = transaction?.toWin,
                availableBalance = transaction?.availableBalance ?: Money.zero(fiatCurrency),
                prefilledAmounts = buyOutcomeQuickAmounts(fiatCurrency)
                    .filter { amount ->
                        amount <= (transaction?.availableBalance ?: Money.zero(fiatCurrency)) &&
                            (transaction?.minOrder?.let { min -> amount >= min } ?: true)
                    },
                needsDeposit = transaction?.let { it.minOrder?.let { min -> it.availableBalance < min } }
                    ?: false,
                hasCompletedDepositWalletOnboarding = hasCompletedDepositWalletOnboarding,
                errors = transaction?.errors.orEmpty(),
                canSubmit = transaction?.canSubmit == true && !submitting
            )
        }

    override suspend fun handleIntent(modelState: BuyOutcomeModelState, intent: BuyOutcomeIntent) {
        when (intent) {
            is BuyOutcomeIntent.SelectAmount ->
                setAmount(intent.amount)

            BuyOutcomeIntent.SelectMaxAmount -> {
                // Max uses the whole available balance, or zero before any transaction exists.
                val maxAmount = modelState.transaction?.availableBalance ?: Money.zero(fiatCurrency)
                setAmount(maxAmount)
            }

            is BuyOutcomeIntent.AmountKeyPressed -> {
                // The separator comes from the device's default locale, the same localised form
                // that toUsdMoneyOrZero parses.
                val decimalSeparator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()
                // An input starting with the decimal separator gets a leading zero
                var newValue = intent.button.updateValue(modelState.amountInput).let { value ->
                    if (value.startsWith(decimalSeparator)) "0$value" else value
                }
                newValue = removeLeadingZeros(newValue)
                // If the edited text fails the fraction-digit check for the currency's
                // precisionDp, the key press is dropped whole. The stored input and the processor
                // both keep the previous value.
                if (!inputFormatChecker.isValidFractionDigits(
                        newValue,
                        precision = fiatCurrency.precisionDp
                    )
                ) {
                    return
                }
                // The text is stored exactly as typed, but the processor receives the parsed
                // amount, and unparsable text counts as zero.
                updateState { copy(amountInput = newValue) }
                processor.updateAmount(newValue.toUsdMoneyOrZero(fiatCurrency))
            }

            is BuyOutcomeIntent.SelectOutcome -> processor.selectOutcome(intent.outcomeId)

            BuyOutcomeIntent.Confirm -> {
                // Setting submitting first makes canSubmit false at once, so a second Confirm
                // cannot be enabled during execution. On success submitting stays true while
                // navigation leaves the screen. On failure it is cleared so the user can retry.
                updateState { copy(submitting = true) }
                processor.execute()
                    .doOnSuccess {
                        navigate(BuyOutcomeNavEvent.OrderPlaced.INSTANCE)
                    }
                    .doOnFailure {
                        updateState { copy(submitting = false) }
                    }
            }
        }
    }

    /**
     * Used for quick and max picks. The input text is regenerated from the Money value so the
     * field shows the chosen amount, and the processor gets the exact Money rather than reparsed
     * text.
     */
    private fun setAmount(amount: Money) {
        updateState {
            copy(amountInput = amount.toUserInput())
        }
        processor.updateAmount(amount)
    }
}

/**
 * Parses locale-formatted text into the given currency, whatever that currency is. Text that
 * cannot be parsed becomes zero instead of failing.
 */
fun String.toUsdMoneyOrZero(currency: FiatCurrency): Money =
    toBigDecimalOrNullFromLocalisedInput()?.let { Money.fromMajor(currency, it) } ?: Money.zero(currency)

/**
 * Fixed quick picks of 1, 5 and 10 major units, which reduce then filters against the balance and
 * minimum order.
 */
fun buyOutcomeQuickAmounts(currency: FiatCurrency): List<Money> =
    listOf(1, 5, 10).map { Money.fromMajor(currency, BigDecimal(it)) }
