/*
 * Drives the borrow amount entry screen by keeping the BorrowTransaction amount in step with
 * keyboard input, quick-pick intents and currency flips, and by reducing model state into a view
 * state with the amount, max to borrow, interest rate and button. On creation it starts separate
 * coroutines that load the exchange rate and the borrow loan limits once. Each amount change
 * updates the model input, writes the amount to the transaction and then emits it into
 * amountUpdateFlow. A debounced collector on that flow fetches a borrow preview to show the
 * interest rate. reduce reads the amount from the transaction rather than from model state.
 */
package com.blockchain.lending.presentation.loan.borrow.enteramount

import androidx.lifecycle.viewModelScope

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.flip
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.LendingDirection
import com.blockchain.lending.LendingPriceService
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.analytics.BorrowAttributionTracker
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.buildLendingInputAmount
import com.blockchain.lending.presentation.common.enterAmountError
import com.blockchain.lending.presentation.common.flippedUserInput
import com.blockchain.lending.presentation.common.lendingInputUpdated
import com.blockchain.lending.presentation.common.selectMaxUserInput
import com.blockchain.lending.presentation.loan.borrow.BorrowTransaction
import com.blockchain.lending.presentation.loan.borrow.closeBorrowScope
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import com.blockchain.presentation.input.InputFormatChecker

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class BorrowEnterAmountViewModel(
    private val transaction: BorrowTransaction,
    private val logger: RemoteLogger,
    private val inputFormatChecker: InputFormatChecker,
    val loanService: LoanService,
    private val lendingPriceService: LendingPriceService,
    private val borrowAttributionTracker: BorrowAttributionTracker
) : MviViewModel<
        BorrowEnterAmountIntent,
        BorrowEnterAmountViewState,
        BorrowEnterAmountModelState,
        Any,
        ModelConfigArgs.NoArgs
        >(
    BorrowEnterAmountModelState()
) {
    // Read from the transaction's account on each access, so it follows whatever account the
    // transaction holds.
    private val currency: Currency
        get() = transaction.account.currency

    // replay = 1 keeps the initial amount emitted from a separate coroutine in init available even
    // if the preview collector subscribes afterwards; with no replay, an emit with no subscriber
    // is dropped.
    private val amountUpdateFlow: MutableSharedFlow<Money> = MutableSharedFlow(replay = 1)

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    init {
        // track that the borrow flow started
        borrowAttributionTracker.trackBorrowStarted()

        // fetch prices
        viewModelScope.launch {
            // A failed price lookup is ignored, so exchangeRate keeps its initial value and
            // FlipInputs stays a no-op.
            lendingPriceService.price(currency).getOrNull()?.let {
                updateState { modelState -> modelState.copy(exchangeRate = it) }
            }
        }

        // fetch limits
        viewModelScope.launch {
            // Stored as a DataResource on success or failure, so reduce and the limit intents can
            // tell loading, error and data apart.
            loanService.loanLimits(currency, LendingDirection.Loan.Borrow).toDataResource().also {
                updateState { modelState -> modelState.copy(loanLimits = it) }
            }
        }

        // emit the initial transaction amount
        viewModelScope.launch {
            amountUpdateFlow.emit(transaction.amount)
        }

        // update preview after a delay
        viewModelScope.launch {
            // The 350 ms debounce lets only the last amount after a pause through, and
            // collectLatest cancels a preview still running when a newer amount arrives; typing 1,
            // 2 and 5 within 350 ms sends one preview request, for the final amount. onEach marks
            // the rate as loading before the request starts.
            amountUpdateFlow.debounce(350).onEach {
                updateState { modelState ->
                    modelState.copy(
                        interestRate = DataResource.Loading
                    )
                }
            }.collectLatest {
                loanService.borrowPreview(it).also { outcome ->
                    updateState { modelState ->
                        modelState.copy(
                            interestRate = when (val resource = outcome.toDataResource()) {
                                // Keeps the Loading and Error cases of the preview and takes only
                                // the interest rate from its data.
                                DataResource.Loading -> DataResource.Loading
                                is DataResource.Error -> DataResource.Error(resource.error)
                                is DataResource.Data -> DataResource.Data(resource.data.interestRate)
                            }
                        )
                    }
                }
            }
        }
    }

    override fun reduce(state: BorrowEnterAmountModelState): BorrowEnterAmountViewState = state.run {
        val interestRate = state.interestRate
        // Built from the transaction amount and the raw input text, so the display follows
        // whatever amount was last written to the transaction.
        val userInput = buildLendingInputAmount(
            currency = currency,
            amount = transaction.amount,
            userAmountInput = userAmountInput,
            exchangeRate = exchangeRate,
            selectedInputCurrency = selectedInputCurrency
        )
        val maxAvailable = transaction.account.maxToBorrow

        // The limits resource is split into min and max resources that keep its loading or error
        // state, so the error check can see them.
        val minAmount = when (val limits = loanLimits) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(limits.error)
            is DataResource.Data -> DataResource.Data(limits.data.min)
        }
        val maxAmount = when (val limits = loanLimits) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(limits.error)
            is DataResource.Data -> DataResource.Data(limits.data.max)
        }

        // The account's maxToBorrow is wrapped as ready data, while the loan limits may still be
        // loading or failed.
        val error =
            enterAmountError(
                maxAmount = DataResource.Data(transaction.account.maxToBorrow),
                minAmount = minAmount,
                maxLimit = maxAmount,
                amount = transaction.amount
            )
        BorrowEnterAmountViewState(
            interestRate = interestRate,
            amount = userInput,
            maxToBorrow = maxAvailable,
            button = when {
                // A validation error wins over the zero check; a zero amount with no error shows a
                // disabled default button.
                error != null -> EnterAmountCta.Error(error)
                transaction.amount.isZero -> EnterAmountCta.Default(ButtonState.Disabled)
                else -> EnterAmountCta.Default(ButtonState.Enabled)
            }
        )
    }

    override suspend fun handleIntent(modelState: BorrowEnterAmountModelState, intent: BorrowEnterAmountIntent) {
        when (intent) {
            // Uses the account's maxToBorrow, not the max from the loan limits.
            BorrowEnterAmountIntent.SelectMax -> {
                setAmount(transaction.account.maxToBorrow)
            }

            BorrowEnterAmountIntent.SelectMinLimit -> {
                // Does nothing while the limits are still loading or have failed.
                val minLimit = (modelState.loanLimits.dataOrNull())?.min

                if (minLimit != null) {
                    setAmount(minLimit)
                }
            }

            BorrowEnterAmountIntent.SelectMaxLimit -> {
                val maxLimit = (modelState.loanLimits.dataOrNull())?.max

                if (maxLimit != null) {
                    setAmount(maxLimit)
                }
            }

            is BorrowEnterAmountIntent.KeyboardClick -> lendingInputUpdated(
                inputFormatChecker = inputFormatChecker,
                selection = intent.selection,
                userAmountInput = modelState.userAmountInput,
                currency = currency,
                exchangeRate = modelState.exchangeRate,
                selectedInputCurrency = modelState.selectedInputCurrency
            ) { input, inputAmount ->
                updateState {
                    // The raw input text is stored first, then the parsed amount is written to the
                    // transaction and emitted to refresh the preview.
                    it.copy(userAmountInput = input)
                }
                transaction.updateAmount(inputAmount)
                amountUpdateFlow.emit(inputAmount)
            }

            BorrowEnterAmountIntent.FlipInputs -> {
                // Flipping needs a rate to convert the amount, so the intent is ignored until a
                // price has loaded.
                val exchangeRate = modelState.exchangeRate ?: return

                val newInputCurrency = flip(modelState.selectedInputCurrency)

                // Only the input text and the selected currency change; the transaction amount
                // stays the same and re-expressed in the other currency.
                updateState {
                    it.copy(
                        userAmountInput = flippedUserInput(
                            newInputCurrency = newInputCurrency,
                            amount = transaction.amount,
                            exchangeRate = exchangeRate
                        ),
                        selectedInputCurrency = newInputCurrency
                    )
                }
            }
        }
    }

    override fun onCleared() {
        // Closes the borrow scope when this view model is cleared.
        closeBorrowScope()
    }

    // Shared by the three quick-pick intents: the input text is rewritten from the picked amount,
    // then the transaction and the preview flow are updated in the same order as for keyboard
    // input.
    private suspend fun setAmount(amount: Money) {
        updateState { modelState ->
            modelState.copy(
                userAmountInput = selectMaxUserInput(
                    amount = amount,
                    exchangeRate = modelState.exchangeRate,
                    selectedInputCurrency = modelState.selectedInputCurrency
                )
            )
        }
        transaction.updateAmount(amount)
        amountUpdateFlow.emit(amount)
    }
}
