package com.blockchain.lending.presentation.collateral.add.enteramount

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingPriceService
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.collateral.add.AddCollateralTransaction
import com.blockchain.lending.presentation.collateral.add.closeAddCollateralScope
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * The amount of the trading account's asset to post as collateral: no more than the trading
 * balance, no less than the minimum still to be posted; the borrowing power it adds is estimated
 * as the amount settles.
 */
class AddCollateralEnterAmountViewModel(
    private val transaction: AddCollateralTransaction,
    private val inputFormatChecker: InputFormatChecker,
    private val collateralService: CollateralService,
    private val loanService: LoanService,
    private val lendingPriceService: LendingPriceService
) : MviViewModel<
    AddCollateralEnterAmountIntent,
    AddCollateralEnterAmountViewState,
    AddCollateralEnterAmountModelState,
    EmptyNavEvent,
    ModelConfigArgs.NoArgs
    >(AddCollateralEnterAmountModelState()) {

    private val currency get() = transaction.account.currency
    private val amountUpdateFlow = MutableSharedFlow<Money>(replay = 1)

    init {
        viewModelScope.launch {
            lendingPriceService.price(currency).getOrNull()?.let { rate -> updateState { it.copy(exchangeRate = rate) } }
        }
        viewModelScope.launch {
            val limits = collateralService.collateralLimits(currency).toDataResource()
            updateState { it.copy(collateralLimits = limits) }
        }
        viewModelScope.launch {
            val toResolve = loanService.repayAmountToResolveMarginCall(currency).toDataResource()
            updateState { it.copy(amountToResolveMarginCall = toResolve) }
        }
        viewModelScope.launch { amountUpdateFlow.emit(transaction.amount) }
        viewModelScope.launch {
            amountUpdateFlow.debounce(350).collectLatest { amount ->
                updateState { it.copy(borrowingPower = DataResource.Loading) }
                val power = collateralService.estimatedAddedBorrowingPower(amount).toDataResource()
                updateState { it.copy(borrowingPower = power) }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(state: AddCollateralEnterAmountModelState): AddCollateralEnterAmountViewState {
        val balance = transaction.accountBalance.toDataResource()
        val error = enterAmountError(
            maxAmount = balance,
            minAmount = state.collateralLimits.map { it.deposit.asset.min },
            amount = transaction.amount
        )
        return AddCollateralEnterAmountViewState(
            estimatedBorrowingPower = state.borrowingPower,
            amount = buildLendingInputAmount(
                currency = currency,
                amount = transaction.amount,
                userAmountInput = state.userAmountInput,
                exchangeRate = state.exchangeRate,
                selectedInputCurrency = state.selectedInputCurrency
            ),
            availableBalance = balance,
            amountToResolveMarginCall = state.amountToResolveMarginCall.dataOrNull() ?: Money.zero(currency),
            button = when {
                error != null -> EnterAmountCta.Error(error)
                transaction.amount.isZero -> EnterAmountCta.Default(ButtonState.Disabled)
                else -> EnterAmountCta.Default(ButtonState.Enabled)
            },
            cryptoAmount = transaction.amount
        )
    }

    override suspend fun handleIntent(modelState: AddCollateralEnterAmountModelState, intent: AddCollateralEnterAmountIntent) {
        when (intent) {
            AddCollateralEnterAmountIntent.SelectMax -> transaction.accountBalance.getOrNull()?.let { setAmount(it) }
            AddCollateralEnterAmountIntent.SelectMinDeposit ->
                modelState.collateralLimits.dataOrNull()?.deposit?.asset?.min?.let { setAmount(it) }
            is AddCollateralEnterAmountIntent.KeyboardClick -> lendingInputUpdated(
                inputFormatChecker = inputFormatChecker,
                selection = intent.selection,
                userAmountInput = modelState.userAmountInput,
                currency = currency,
                exchangeRate = modelState.exchangeRate,
                selectedInputCurrency = modelState.selectedInputCurrency
            ) { input, amount ->
                // The transaction first: the state update renders from it.
                transaction.updateAmount(amount)
                updateState { it.copy(userAmountInput = input) }
                amountUpdateFlow.emit(amount)
            }
            AddCollateralEnterAmountIntent.FlipInputs ->
                flippedInput(modelState.selectedInputCurrency, transaction.amount, modelState.exchangeRate)?.let { (input, inputCurrency) ->
                    updateState { it.copy(userAmountInput = input, selectedInputCurrency = inputCurrency) }
                }
        }
    }

    override fun onCleared() {
        closeAddCollateralScope()
    }

    private suspend fun setAmount(amount: Money) {
        transaction.updateAmount(amount)
        updateState {
            it.copy(userAmountInput = selectMaxUserInput(amount, it.exchangeRate, it.selectedInputCurrency))
        }
        amountUpdateFlow.emit(amount)
    }
}
