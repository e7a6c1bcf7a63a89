/*
 * Holds the screen state for the deposit preview step: quoted amounts, the fees, the quote refresh
 * countdown, error flags and the deposit button state. The two derived properties add up whichever
 * fees are present.
 */
package com.blockchain.bcpay.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import info.blockchain.balance.Money
import info.blockchain.balance.total

data class BcPayDepositPreviewViewState(
    val amount: Money?,
    val paymentMethod: PaymentMethod?,
    val resultAmount: Money?,
    val resultAmountUsdApprox: Money?,
    val processingFee: Money?,
    val networkFee: Money?,
    val depositFee: Money?,
    val destinationLabel: TextValue,
    val secondsUntilQuoteRefresh: Int?,
    val isProcessingPayment: Boolean,
    val isQuoteError: Boolean,
    val depositButtonState: ButtonState
) : ViewState {

    /**
     * Only the non-null fees are summed. If all three are null, the empty list becomes null, so
     * total() is never called on an empty list.
     */
    val totalFees: Money?
        get() = listOfNotNull(processingFee, networkFee, depositFee)
            .takeIf { it.isNotEmpty() }
            ?.total()

    /**
     * Works like totalFees but leaves out depositFee. For example, processing 2 and network null
     * gives 2.
     */
    val buyFees: Money?
        get() = listOfNotNull(processingFee, networkFee)
            .takeIf { it.isNotEmpty() }
            ?.total()
}
