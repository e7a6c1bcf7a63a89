/*
 * Drives the borrow checkout screen from the amount held in the shared BorrowTransaction. On
 * creation it starts two requests, one for the fee threshold days and one for the borrow preview,
 * and writes each result into model state as it arrives. reduce maps that model state to view
 * state. Both the LTV row and the interest-rate section are derived from the preview alone. The
 * confirm button stays disabled until both requests have succeeded and the preview carries an LTV
 * change.
 */
package com.blockchain.lending.presentation.loan.borrow.checkout

import androidx.lifecycle.viewModelScope

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.lending.LoanService
import com.blockchain.lending.LtvChange
import com.blockchain.lending.presentation.analytics.BorrowAttributionTracker
import com.blockchain.lending.presentation.loan.borrow.BorrowTransaction
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource

import kotlinx.coroutines.launch

class BorrowCheckoutViewModel(
    private val transaction: BorrowTransaction,
    private val loanService: LoanService,
    private val borrowAttributionTracker: BorrowAttributionTracker,
) : MviViewModel<
    BorrowCheckoutIntent,
    BorrowCheckoutViewState,
    BorrowCheckoutModelState,
    NavigationEvent,
    ModelConfigArgs.NoArgs
    >
    (BorrowCheckoutModelState()) {

    init {
        // The two launches run concurrently, so either result may arrive first, and each copy
        // changes only its own field.
        viewModelScope.launch {
            loanService.earlyRepaymentFeeThresholdDays().also { outcome ->
                updateState { copy(earlyRepaymentFeeDays = outcome.toDataResource()) }
            }
        }

        viewModelScope.launch {
            loanService.borrowPreview(
                amount = transaction.amount
            ).also { outcome ->
                updateState { copy(borrowPreview = outcome.toDataResource()) }
                // Tracking runs whether or not the preview succeeded, and on failure the interest
                // rate is passed as null.
                borrowAttributionTracker.trackBorrowPreviewed(
                    money = transaction.amount,
                    interestRate = outcome.getOrNull()?.interestRate
                )
            }
        }
    }

    override fun reduce(state: BorrowCheckoutModelState): BorrowCheckoutViewState =
        BorrowCheckoutViewState(
            amount = transaction.amount,
            checkoutItems = buildCheckoutItems(state),
            earlyRepaymentFeeDays = state.earlyRepaymentFeeDays,
            buttonState = if (
                state.earlyRepaymentFeeDays is DataResource.Data &&
                state.borrowPreview is DataResource.Data &&
                state.borrowPreview.data.ltvChange != null
            )
                ButtonState.Enabled else ButtonState.Disabled,
        )

    private fun buildCheckoutItems(
        modelState: BorrowCheckoutModelState,
    ): List<BorrowCheckoutItem> = buildList {
        // Rows always appear in this order: To, Receive, YourLtv, the interest-rate section, then
        // ProcessingTime.
        add(BorrowCheckoutItem.To)
        add(BorrowCheckoutItem.Receive(transaction.amount))
        add(BorrowCheckoutItem.YourLtv(yourLtvValue(modelState)))
        addAll(
            when (val preview = modelState.borrowPreview) {
                DataResource.Loading -> listOf(
                    BorrowCheckoutItem.InterestRateSection(BorrowCheckoutInterestRateState.Loading)
                )

                is DataResource.Error -> listOf(
                    BorrowCheckoutItem.InterestRateSection(
                        BorrowCheckoutInterestRateState.SingleRate(
                            DataResource.Error(preview.error)
                        )
                    )
                )

                is DataResource.Data -> {
                    val data = preview.data
                    // The tiered display is used only when the preview has interestRates and from
                    // returns a value, and from also receives the current rate.
                    val tieredUi = data.interestRates?.let { rates ->
                        BorrowInterestRatesUi.from(rates, data.interestRate)
                    }
                    if (tieredUi != null) {
                        listOf(
                            BorrowCheckoutItem.InterestRateSection(
                                BorrowCheckoutInterestRateState.TieredActive(tieredUi)
                            )
                        )
                    } else {
                        // Without tiers, the section falls back to the single interestRate from
                        // the preview.
                        listOf(
                            BorrowCheckoutItem.InterestRateSection(
                                BorrowCheckoutInterestRateState.SingleRate(
                                    DataResource.Data(data.interestRate)
                                )
                            )
                        )
                    }
                }
            }
        )
        add(BorrowCheckoutItem.ProcessingTime)
    }

    /**
     * How the row is computed:
     * - Loading while the preview is loading
     * - Error when the preview fails
     * - Error when the preview omitted [ltvChange]
     * - Data: [LtvChange] when present
     */
    private fun yourLtvValue(
        modelState: BorrowCheckoutModelState,
    ): DataResource<LtvChange> = when (val preview = modelState.borrowPreview) {
        DataResource.Loading -> DataResource.Loading

        is DataResource.Error -> DataResource.Error(preview.error)

        is DataResource.Data -> preview.data.ltvChange?.let { ltvChange ->
            DataResource.Data(ltvChange)
        } ?: DataResource.Error(MissingBorrowPreviewLtvException())
    }

    // No intents are handled, so the model state changes only through the two requests started in
    // init.
    override suspend fun handleIntent(modelState: BorrowCheckoutModelState, intent: BorrowCheckoutIntent) {
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }
}
