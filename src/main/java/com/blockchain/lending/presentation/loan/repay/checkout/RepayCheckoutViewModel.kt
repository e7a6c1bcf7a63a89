/*
 * Drives the repay checkout screen. On creation it starts three parallel loads: the fiat price for
 * the amount's currency, a repayment preview for the amount, and the early repayment fee threshold
 * in days. Each load writes its result into the model state. reduce turns that state into the view
 * state and derives the total, the line items and the button state mostly from the preview. The
 * RepayTransaction must already be initialised when the loads start, because they read its amount.
 * No intents are handled.
 */
package com.blockchain.lending.presentation.loan.repay.checkout

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.lending.LendingPriceService
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.loan.repay.RepayTransaction
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class RepayCheckoutViewModel(
    private val transaction: RepayTransaction,
    private val loanService: LoanService,
    private val lendingPriceService: LendingPriceService
) : MviViewModel<
    RepayCheckoutIntent,
    RepayCheckoutViewState,
    RepayCheckoutModelState,
    NavigationEvent,
    ModelConfigArgs.NoArgs>(
    RepayCheckoutModelState()
) {

    /**
     * Nothing happens per view creation, because the loads start in init and so run once per view
     * model.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    /**
     * The three loads can finish in any order. Each copies only its own field into the state, so a
     * slow or failed load leaves the other fields unchanged.
     */
    init {
        viewModelScope.launch {
            // The currency comes from the amount, which init set to the loan's currency.
            lendingPriceService.price(transaction.amount.currency).let { priceOutcome ->
                updateState { state ->
                    state.copy(exchangeRateFiat = priceOutcome.toDataResource())
                }
            }
        }

        viewModelScope.launch {
            // toDataResource turns the outcome into Data or Error, and the other two loads convert
            // their outcomes the same way.
            loanService.repayPreview(transaction.amount).let { previewOutcome ->
                updateState { state ->
                    state.copy(preview = previewOutcome.toDataResource())
                }
            }
        }

        viewModelScope.launch {
            loanService.earlyRepaymentFeeThresholdDays().let { previewOutcome ->
                updateState { state ->
                    state.copy(
                        earlyRepaymentFeeThresholdDays = previewOutcome.toDataResource()
                    )
                }
            }
        }
    }

    /**
     * Intents are ignored, so the state changes only through the three loads.
     */
    override suspend fun handleIntent(modelState: RepayCheckoutModelState, intent: RepayCheckoutIntent) {}

    /**
     * Runs for each model state. Preview Loading and Error pass straight through to every
     * preview-based field. The fee item is dropped by listOfNotNull unless both preview and
     * threshold are Data, the fee is nonzero and the elapsed days are below the threshold. For
     * example, 10 days against a threshold of 30 with a fee of 2 shows the item, and 30 days hides
     * it. The item also stays hidden while either input is loading or has failed.
     */
    override fun reduce(state: RepayCheckoutModelState): RepayCheckoutViewState =
        RepayCheckoutViewState(
            amount = when (val preview = state.preview) {
                // The total adds the preview's early repayment fee to the transaction amount, so
                // repaying 100 with a fee of 2 shows 102.
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(preview.error)
                is DataResource.Data -> DataResource.Data(transaction.amount + preview.data.earlyRepaymentFee)
            },
            exchangeRateFiat = state.exchangeRateFiat,
            checkoutItems = listOfNotNull(
                RepayCheckoutItem.From,
                RepayCheckoutItem.InterestRepayment(
                    when (val preview = state.preview) {
                        // Interest paid, taken from the preview.
                        DataResource.Loading -> DataResource.Loading
                        is DataResource.Error -> DataResource.Error(preview.error)
                        is DataResource.Data -> DataResource.Data(preview.data.paidInterests)
                    }
                ),
                RepayCheckoutItem.PrincipalRepayment(
                    when (val preview = state.preview) {
                        // Principal returned, taken from the preview.
                        DataResource.Loading -> DataResource.Loading
                        is DataResource.Error -> DataResource.Error(preview.error)
                        is DataResource.Data -> DataResource.Data(preview.data.returnedPrincipal)
                    }
                ),
                RepayCheckoutItem.EarlyRepaymentFee(
                    combineDataResources(
                        state.preview,
                        state.earlyRepaymentFeeThresholdDays
                    ) { preview, threshold ->
                        EarlyRepaymentCheckoutUi(
                            preview.earlyRepaymentFee,
                            transaction.account.daysSinceLastBorrowing,
                            threshold
                        )
                    }
                ).takeIf { fee ->
                    fee.value.let {
                        // Early repayment fee should not be displayed if threshold is 0, if current amount of days
                        // reaches the threshold, or if the fee is zero.
                        it is DataResource.Data && it.data.current < it.data.threshold && !it.data.fee.isZero
                    }
                },
                RepayCheckoutItem.OutstandingAfterRepayment(
                    when (val preview = state.preview) {
                        // Listed last, so the order is From, interest, principal, fee when shown,
                        // then outstanding.
                        DataResource.Loading -> DataResource.Loading
                        is DataResource.Error -> DataResource.Error(preview.error)
                        is DataResource.Data -> DataResource.Data(preview.data.outstandingPrincipal)
                    }
                )
            ),
            buttonState = state.preview.let { previewDataResource ->
                when (previewDataResource) {
                    // The button is enabled only once the preview is Data, whatever the state of
                    // the price and threshold loads.
                    DataResource.Loading -> ButtonState.Disabled
                    is DataResource.Error -> ButtonState.Disabled
                    is DataResource.Data -> ButtonState.Enabled
                }
            }
        )
}
