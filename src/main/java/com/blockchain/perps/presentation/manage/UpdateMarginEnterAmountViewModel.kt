/*
 * Runs an enter-amount screen for updating margin on a perps position in a given mode and symbol,
 * taking input from a keypad or from prefilled percentage shortcuts. Each accepted input is parsed
 * into Money, sent to an UpdateMarginTransactionProcessor, and stored in model state. The
 * processor lives in a dedicated scope that init creates before the processor is first used and
 * that onCleared closes. The processor's transaction flow is copied into model state, and reduce
 * builds the view from the input and that transaction. Submit shows a loading state until the
 * outcome, then navigates.
 */
package com.blockchain.perps.presentation.manage

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.doFinally
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.perps.domain.positions.UpdateMarginTransactionProcessor
import com.blockchain.perps.domain.positions.closePerpsUpdateMarginScope
import com.blockchain.perps.domain.positions.createPerpsUpdateMarginScope
import com.blockchain.perps.domain.positions.perpsUpdateMarginScope
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * The screen starts with empty input, a zero amount in the markets fiat currency and no
 * transaction, so reduce shows a disabled button until the processor emits.
 */
class UpdateMarginEnterAmountViewModel(
    mode: UpdateMargin,
    symbol: String,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
        UpdateMarginIntent,
        UpdateMarginViewState,
        UpdateMarginModelState,
        UpdateMarginNavigationEvent,
        ModelConfigArgs.NoArgs,
        >(
    initialState = UpdateMarginModelState(
        mode = mode,
        symbol = symbol,
        userInput = "",
        amount = Money.zero(assetCatalogue.marketsFiat()),
        transaction = null,
    ),
) {
    /**
     * Resolved lazily because property initializers run before the init block; an eager lookup
     * would run before createPerpsUpdateMarginScope has created the scope.
     */
    private val txProcessor: UpdateMarginTransactionProcessor by lazy {
        perpsUpdateMarginScope.get<UpdateMarginTransactionProcessor>()
    }

    init {
        createPerpsUpdateMarginScope()

        // collectLatest replaces the model's transaction with every emission. The collector is
        // launched before txProcessor.init is called.
        viewModelScope.launch {
            txProcessor.transaction.collectLatest { transaction ->
                updateState {
                    it.copy(
                        transaction = transaction,
                    )
                }
            }
        }
        txProcessor.init(mode = mode, symbol = symbol)
    }

    private fun getFiatCurrency(): FiatCurrency = assetCatalogue.marketsFiat()

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun UpdateMarginModelState.reduce(): UpdateMarginViewState = run {
        val transaction = transaction
        val position = transaction?.position
        val availableToUpdate = transaction?.maxAmount
        // The displayed input is built from the raw typed text, while amount holds the parsed
        // Money value.
        val amountInput = currency.toCurrencyValueInput(userInput)
        val updateMarginAmount = amount
        val estimatedSize = transaction?.updatedSize
        // The projected liquidation price is hidden whenever the transaction reports any error, so
        // a stale projection is not shown next to an error.
        val liquidationPriceAfterUpdate = if (transaction?.txErrors?.isNotEmpty() == true) {
            null
        } else {
            transaction?.projectedLiquidationPrice
        }
        // Loading takes priority over everything else. A positive amount enables the button only
        // when a transaction exists and its error list is empty. With no transaction yet,
        // isEmpty() == true is false, so the button stays disabled. A zero amount is always
        // disabled.
        val buttonState = when {
            txSubmittingInProgress -> ButtonState.Loading
            amount.isPositive -> if (transaction?.txErrors?.isEmpty() == true) {
                ButtonState.Enabled
            } else {
                ButtonState.Disabled
            }
            else -> ButtonState.Disabled
        }
        // sortedBy orders the shortcuts by ascending percentage, and toSet keeps that order.
        val shortcuts = prefilledAmounts.keys.sortedBy { it.percentage }.toSet()

        UpdateMarginViewState(
            mode = mode,
            symbol = symbol,
            size = estimatedSize,
            inputAmount = amountInput,
            position = position,
            projectedLiquidationPrice = liquidationPriceAfterUpdate,
            maxAvailable = availableToUpdate,
            amount = updateMarginAmount,
            buttonState = buttonState,
            prefilledAmounts = shortcuts,
            txErrors = transaction?.txErrors ?: emptyList(),
        )
    }

    override suspend fun handleIntent(
        modelState: UpdateMarginModelState,
        intent: UpdateMarginIntent,
    ) {
        when (intent) {
            is UpdateMarginIntent.KeyboardClick -> {
                // The pressed key is applied to the previous text, so each keystroke edits the
                // stored input string.
                var userInput = intent.button.updateValue(modelState.userInput)

                // Prefix an input starting with the decimal separator with 0
                when (userInput.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) {
                    // With a default-locale separator of ",", the input ",5" becomes "0,5".
                    true -> userInput = "0$userInput"
                    false -> {}
                }

                // Removing any leading zeros
                userInput = removeLeadingZeros(userInput)

                // Input with more fraction digits than the currency's precision is dropped,
                // leaving both state and processor unchanged. With precision 2, typing 4 after
                // "1.23" keeps "1.23".
                if (inputFormatChecker.isValidFractionDigits(
                        input = userInput,
                        precision = modelState.currency.precisionDp,
                    )
                ) {
                    // Clearing every digit leaves an empty string, which maps to a zero amount
                    // instead of a parse failure.
                    val amount = if (userInput.isNotEmpty()) {
                        Money.fromMajor(
                            currency = modelState.currency,
                            value = userInput.toBigDecimalFromLocalisedInput(),
                        )
                    } else {
                        null
                    } ?: Money.zero(
                        currency = modelState.currency,
                    )
                    // The processor receives the new amount before the model state records it.
                    txProcessor.updateMargin(amount)
                    updateState {
                        it.copy(
                            userInput = userInput,
                            amount = amount,
                        )
                    }
                }
            }
            is UpdateMarginIntent.PrefilledPercentageSelected -> {
                // A percentage with no prefilled amount in the map is ignored.
                val preFillValue = modelState.prefilledAmounts[intent.percentage] ?: return
                txProcessor.updateMargin(preFillValue)
                // The text is regenerated from the prefilled value, so later keystrokes edit that
                // amount.
                updateState {
                    it.copy(
                        userInput = preFillValue.toUserInput(),
                        amount = preFillValue,
                    )
                }
            }
            UpdateMarginIntent.Submit -> {
                // The flag is set before submitting so that reduce shows a Loading button for the
                // whole submission.
                updateState { it.copy(txSubmittingInProgress = true) }
                txProcessor
                    .submit()
                    .doFinally {
                        // The flag is cleared on both success and failure.
                        updateState { it.copy(txSubmittingInProgress = false) }
                    }.doOnSuccess {
                        // On success the screen is dismissed.
                        navigate(UpdateMarginNavigationEvent.Dismiss)
                    }.doOnFailure {
                        // On failure a toast event is sent and the screen stays open with the
                        // current input.
                        navigate(UpdateMarginNavigationEvent.TxFailedToast)
                    }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the scope that init created, after the base class has finished its own cleanup.
        closePerpsUpdateMarginScope()
    }
}
