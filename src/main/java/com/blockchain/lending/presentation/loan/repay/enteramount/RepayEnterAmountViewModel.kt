/*
 * Drives the screen where a borrower enters how much of a loan to repay, with `transaction`
 * holding the chosen amount that every part reads and writes. On creation it starts parallel
 * coroutines that load the exchange rate, the trading-account balance, the amount needed to
 * resolve a margin call and the early-repayment fee threshold, each written into the model state
 * as it arrives. Keyboard and max intents store the new amount on `transaction` and emit it into a
 * debounced flow, which fetches the early-repayment fee. `reduce` then combines all of this into
 * the view state, including which button state or error to show.
 */
package com.blockchain.lending.presentation.loan.repay.enteramount

import com.blockchain.lending.presentation.common.tradingAccount
import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.Coincore
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.flip
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrElse
import com.blockchain.data.dataOrNull
import com.blockchain.lending.LendingPriceService
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.EnterAmountError
import com.blockchain.lending.presentation.common.buildLendingInputAmount
import com.blockchain.lending.presentation.common.flippedUserInput
import com.blockchain.lending.presentation.common.lendingInputUpdated
import com.blockchain.lending.presentation.common.selectMaxUserInput
import com.blockchain.lending.presentation.loan.repay.RepayTransaction
import com.blockchain.lending.presentation.loan.repay.closeRepayScope
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.presentation.input.InputFormatChecker
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The initial model state is seeded with the loan account from `transaction`, so `loan` in
 * `reduce` is available before any coroutine finishes.
 */
class RepayEnterAmountViewModel(
    private val transaction: RepayTransaction,
    private val logger: RemoteLogger,
    private val inputFormatChecker: InputFormatChecker,
    private val loanService: LoanService,
    private val lendingPriceService: LendingPriceService,
    private val coincore: Coincore
) : MviViewModel<
    RepayEnterAmountIntent,
    RepayEnterAmountViewState,
    RepayEnterAmountModelState,
        Any,
    ModelConfigArgs.NoArgs>(
    RepayEnterAmountModelState(loan = transaction.account)
) {

    /**
     * Re-read from the account on each access, so input, price and balance lookups all use the
     * loan's own currency.
     */
    private val currency: Currency
        get() = transaction.account.currency

    /**
     * Created with no replay or buffer, so `emit` suspends until the fee collector started in
     * `init` has taken each amount.
     */
    private val amountUpdateFlow = MutableSharedFlow<Money>()

    init {
        viewModelScope.launch {
            // A failed price lookup is dropped by `getOrNull`, leaving `exchangeRate` unset;
            // `FlipInputs` then does nothing.
            lendingPriceService.price(currency)
                .getOrNull()?.let {
                    updateState { state ->
                        state.copy(
                            exchangeRate = it
                        )
                    }
                }
        }

        viewModelScope.launch {
            // A failure finding the trading account or reading its balance ends up as an error
            // resource, which keeps the button disabled in `reduce`.
            tradingAccount(coincore, currency).flatMap {
                it.balance.map { it.total }
            }.also {
                updateState { state ->
                    state.copy(tradingAccountBalance = it.toDataResource())
                }
            }
        }

        viewModelScope.launch {
            loanService.repayAmountToResolveMarginCall(transaction.account.currency).also {
                updateState { state ->
                    state.copy(amountToResolveMarginCall = it.toDataResource())
                }
            }
        }

        viewModelScope.launch {
            // Typing 1, 12 and 125 inside 350 ms sends only 125 for a fee quote. `collectLatest`
            // cancels a quote still in flight when a newer amount arrives, so an older fee cannot
            // overwrite a newer one.
            amountUpdateFlow
                .debounce(350)
                .onEach {
                    updateState {
                        it.copy(earlyRepaymentFee = DataResource.Loading)
                    }
                }.collectLatest {
                    loanService.earlyRepaymentFee(it).also {
                        updateState { state ->
                            state.copy(earlyRepaymentFee = it.toDataResource())
                        }
                    }
                }
        }

        viewModelScope.launch {
            loanService.earlyRepaymentFeeThresholdDays().also { thresholdDays ->
                updateState { state ->
                    state.copy(earlyRepaymentFeeThresholdDays = thresholdDays.toDataResource())
                }
            }
        }
    }

    override fun reduce(state: RepayEnterAmountModelState): RepayEnterAmountViewState =
        with(state) {
            val totalOutstandingBalance = loan.totalOutstandingBalance
            val tradingBalance = tradingAccountBalance

            val amount = buildLendingInputAmount(
                currency,
                transaction.amount,
                userAmountInput,
                exchangeRate,
                selectedInputCurrency
            )

            // fee plus the entered amount, falling back to the entered amount alone
            val repayAmountWithFee = when (val fee = earlyRepaymentFee) {
                // While the fee is loading or has failed, this uses the bare amount, so the
                // not-enough-for-fee check below cannot trigger. For example, amount 100 with fee
                // 2 gives 102.
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(fee.error)
                is DataResource.Data -> DataResource.Data(fee.data + transaction.amount)
            }.dataOrElse(transaction.amount)

            RepayEnterAmountViewState(
                totalOutstandingBalance,
                tradingBalance,
                amount,
                amountToResolveMarginCall.dataOrNull()
                    ?: Money.zero(transaction.account.currency),
                !loan.maxEarlyRepaymentFee.isZero,
                when (val days = earlyRepaymentFeeThresholdDays) {
                    // The threshold is converted with `toInt` and paired with the days since the
                    // last borrowing for display.
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(days.error)
                    is DataResource.Data -> DataResource.Data(
                        EarlyRepaymentDays(
                            transaction.account.daysSinceLastBorrowing,
                            days.data.toInt()
                        )
                    )
                },
                earlyRepaymentFee,
                when (val fee = earlyRepaymentFee) {
                    // Unlike `repayAmountWithFee`, this keeps the Loading and Error states so the
                    // view can show them.
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(fee.error)
                    is DataResource.Data -> DataResource.Data(fee.data + transaction.amount)
                },
                when (val maxBalance = maxAvailableBalance) {
                    // True when the outstanding balance does not exceed the maximum available
                    // balance. Loading or error collapses to false.
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(maxBalance.error)
                    is DataResource.Data -> DataResource.Data(
                        !(loan.totalOutstandingBalance > maxBalance.data)
                    )
                }.dataOrElse(false),
                when {
                    // The checks run in order, and the first match wins. The first check also
                    // guarantees the `!!` reads below see loaded data. For example, with a balance
                    // of 300, an amount of 298 and a fee of 5, the range 298..<303 contains 300,
                    // giving NotEnoughForFee. An amount of 303 is caught earlier as
                    // AboveMaxAmount.
                    tradingAccountBalance.dataOrNull() == null ->
                        EnterAmountCta.Default(ButtonState.Disabled)
                    transaction.amount > totalOutstandingBalance ->
                        EnterAmountCta.Error(EnterAmountError.ExceedsOutstandingBalance)
                    transaction.amount > tradingBalance.dataOrNull()!! ->
                        EnterAmountCta.Error(EnterAmountError.AboveMaxAmount)
                    (transaction.amount..<repayAmountWithFee).contains(
                        tradingBalance.dataOrNull()!!
                    ) ->
                        EnterAmountCta.Error(EnterAmountError.NotEnoughForFee)
                    // A zero amount only disables the button; it is checked after the error cases.
                    transaction.amount.isZero -> EnterAmountCta.Default(ButtonState.Disabled)
                    else -> EnterAmountCta.Default(ButtonState.Enabled)
                },
                transaction.amount
            )
        }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun onCleared() {
        // Calls `closeRepayScope` when this view model is cleared.
        closeRepayScope()
    }

    override suspend fun handleIntent(modelState: RepayEnterAmountModelState, intent: RepayEnterAmountIntent) {
        when (intent) {
            RepayEnterAmountIntent.SelectMax -> selectMax()
            is RepayEnterAmountIntent.KeyboardClick -> {
                // The callback receives the formatted input text and the parsed amount. The fee is
                // marked Loading at once, so the fee check is skipped until a fresh quote arrives
                // after the debounce.
                lendingInputUpdated(
                    inputFormatChecker,
                    intent.selection,
                    modelState.userAmountInput,
                    currency,
                    modelState.exchangeRate,
                    modelState.selectedInputCurrency
                ) { input, amount ->
                    updateState {
                        it.copy(
                            userAmountInput = input,
                            earlyRepaymentFee = DataResource.Loading
                        )
                    }
                    // `transaction` is updated before the emit, so `reduce` sees the new amount
                    // while the fee request is pending.
                    transaction.updateAmount(amount)
                    amountUpdateFlow.emit(amount)
                }
            }
            RepayEnterAmountIntent.FlipInputs -> {
                // Without a rate there is no way to convert between currencies, so the flip is
                // skipped.
                val rate = modelState.exchangeRate ?: return
                // The amount stays on `transaction`; only the displayed input is rewritten in the
                // newly selected currency.
                val flipped = modelState.selectedInputCurrency.flip()
                updateState {
                    it.copy(
                        userAmountInput = flippedUserInput(
                            flipped,
                            transaction.amount,
                            rate
                        ),
                        selectedInputCurrency = flipped
                    )
                }
            }
        }
    }

    private suspend fun selectMax() {
        // A no-op until `maxLimit` has data. Otherwise it repeats the keyboard path: set the
        // input, mark the fee Loading, update `transaction`, then emit for a fee quote.
        val amount = modelState.maxLimit.dataOrNull() ?: return
        updateState {
            it.copy(
                userAmountInput = selectMaxUserInput(
                    amount,
                    it.exchangeRate,
                    it.selectedInputCurrency
                ),
                earlyRepaymentFee = DataResource.Loading
            )
        }
        transaction.updateAmount(amount)
        amountUpdateFlow.emit(amount)
    }
}
