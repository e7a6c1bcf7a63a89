/*
 * Lets the user pick how much collateral to withdraw. The chosen amount lives on the shared
 * RemoveCollateralTransaction, while the model state holds the typed text, input currency,
 * exchange rate, maximum and the staging override. Two coroutines started in init fetch the price
 * and the maximum independently, so reduce must render before either arrives. Each intent that
 * changes the amount writes it to the transaction before updating state. reduce then checks that
 * amount against the maximum, or against the whole balance when the override is on, to pick the
 * button.
 */
package com.blockchain.lending.presentation.collateral.remove.enteramount

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.enviroment.Environment
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingPriceService
import com.blockchain.lending.presentation.collateral.remove.RemoveCollateralTransaction
import com.blockchain.lending.presentation.collateral.remove.closeRemoveCollateralScope
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.buildLendingInputAmount
import com.blockchain.lending.presentation.common.enterAmountError
import com.blockchain.lending.presentation.common.flippedInput
import com.blockchain.lending.presentation.common.lendingInputUpdated
import com.blockchain.lending.presentation.common.selectMaxUserInput
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import com.blockchain.presentation.input.InputFormatChecker
import info.blockchain.balance.Money
import kotlinx.coroutines.launch

/**
 * The amount of collateral to withdraw: no more than the maximum the withdrawal LTV allows (a
 * staging build may allow more, for tests), the collateral's whole balance at most with MAX.
 */
class RemoveCollateralEnterAmountViewModel(
    private val environmentConfig: EnvironmentConfig,
    private val transaction: RemoveCollateralTransaction,
    private val collateralService: CollateralService,
    private val lendingPriceService: LendingPriceService,
    private val inputFormatChecker: InputFormatChecker
) : MviViewModel<
    RemoveCollateralEnterAmountIntent,
    RemoveCollateralEnterAmountViewState,
    RemoveCollateralEnterAmountModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs
    >(RemoveCollateralEnterAmountModelState()) {

    // A getter, so the currency is read from the transaction's account on every use.
    private val currency get() = transaction.account.currency

    init {
        viewModelScope.launch {
            // A failed price lookup is dropped, and exchangeRate keeps its initial value from the
            // model state.
            lendingPriceService.price(currency).getOrNull()?.let { rate -> updateState { it.copy(exchangeRate = rate) } }
        }
        viewModelScope.launch {
            // The result is kept as a DataResource, failures included, so later code can tell a
            // loaded maximum from one that is missing.
            val max = collateralService.maxToRemove(transaction.account).toDataResource()
            updateState { it.copy(maxToRemove = max) }
        }
    }

    // Nothing runs here, because all loading starts in init.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(state: RemoveCollateralEnterAmountModelState): RemoveCollateralEnterAmountViewState {
        // Past the maximum is refused, unless a staging build allows more for tests; the whole
        // collateral is the bound then.
        val max = if (state.allowMoreThanMaxForTest) {
            // With the override, 1.8 passes against a balance of 2 even when the allowed maximum
            // is 1.5.
            DataResource.Data(transaction.account.balance)
        } else {
            state.maxToRemove.map { it.amount }
        }
        // The check uses the transaction's amount rather than the typed text, and it passes the
        // maximum on in whatever DataResource state it has reached.
        val error = enterAmountError(maxAmount = max, amount = transaction.amount)
        return RemoveCollateralEnterAmountViewState(
            showSelectMoreThanMaxForTest = environmentConfig.environment == Environment.STAGING,
            maxToRemove = state.maxToRemove,
            amount = buildLendingInputAmount(
                currency = currency,
                amount = transaction.amount,
                userAmountInput = state.userAmountInput,
                exchangeRate = state.exchangeRate,
                selectedInputCurrency = state.selectedInputCurrency
            ),
            balance = transaction.account.balance,
            button = when {
                // An error wins over the zero check, so an invalid amount always shows its error.
                error != null -> EnterAmountCta.Error(error)
                // A zero amount with no error disables the button instead of showing an error.
                transaction.amount.isZero -> EnterAmountCta.Default(ButtonState.Disabled)
                else -> EnterAmountCta.Default(ButtonState.Enabled)
            }
        )
    }

    override suspend fun handleIntent(modelState: RemoveCollateralEnterAmountModelState, intent: RemoveCollateralEnterAmountIntent) {
        when (intent) {
            is RemoveCollateralEnterAmountIntent.AllowMoreThanMaxForTest -> {
                // The flag goes into the state, which reduce and SelectMax read, and also onto the
                // transaction that holds the withdrawal being built.
                updateState { it.copy(allowMoreThanMaxForTest = intent.allow) }
                transaction.updateAllowMoreThanMaxForTest(intent.allow)
            }
            // MAX takes the maximum allowed, or the whole collateral when more is allowed.
            RemoveCollateralEnterAmountIntent.SelectMax -> {
                val amount = if (modelState.allowMoreThanMaxForTest) {
                    transaction.account.balance
                } else {
                    // Until the maximum has loaded as Data, or if it failed, MAX returns early and
                    // does nothing.
                    modelState.maxToRemove.dataOrNull()?.amount ?: return
                }
                // The transaction first: the state update renders from it.
                transaction.updateAmount(amount)
                // Turns the amount into text in the current input currency, so the field shows the
                // same value the transaction now holds.
                updateState { it.copy(userAmountInput = selectMaxUserInput(amount, it.exchangeRate, it.selectedInputCurrency)) }
            }
            is RemoveCollateralEnterAmountIntent.KeyboardClick -> lendingInputUpdated(
                inputFormatChecker = inputFormatChecker,
                selection = intent.selection,
                userAmountInput = modelState.userAmountInput,
                currency = currency,
                exchangeRate = modelState.exchangeRate,
                selectedInputCurrency = modelState.selectedInputCurrency
            ) { input, amount ->
                transaction.updateAmount(amount)
                // lendingInputUpdated calls this only with input it accepts and the amount parsed
                // from it, and the transaction is updated first here too.
                updateState { it.copy(userAmountInput = input) }
            }
            // Converts from the transaction's amount, not the typed text. When flippedInput
            // returns null, the flip is ignored.
            RemoveCollateralEnterAmountIntent.FlipInputs ->
                flippedInput(modelState.selectedInputCurrency, transaction.amount, modelState.exchangeRate)?.let { (input, inputCurrency) ->
                    updateState { it.copy(userAmountInput = input, selectedInputCurrency = inputCurrency) }
                }
        }
    }

    // Ties the end of the remove-collateral scope to this view model being cleared.
    override fun onCleared() {
        closeRemoveCollateralScope()
    }
}
