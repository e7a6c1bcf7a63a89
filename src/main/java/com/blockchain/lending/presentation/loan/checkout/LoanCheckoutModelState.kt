/*
 * Holds the checkout state: the loaded configuration, validation results, agreement consent and
 * whether a transaction is executing. From the validation results it derives the errors the user
 * sees.
 */
package com.blockchain.lending.presentation.loan.checkout

import com.blockchain.coincore.ValidationState
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map

data class LoanCheckoutModelState(
    val configuration: DataResource<LoanCheckoutConfiguration> = DataResource.Loading,
    val transactionErrors: List<ValidationState> = emptyList(),
    val userConsentedToAgreement: Boolean = false,
    val isExecutingTransaction: Boolean = false
) : ModelState {
    /**
     * INSUFFICIENT_GAS gives a collateral-fee error naming the fee ticker, but only once the
     * configuration has data. Any other validation state adds a single Generic error, so both
     * errors can appear together.
     */
    val errors: List<LoanCheckoutError>
        get() = listOfNotNull(
            configuration.map {
                LoanCheckoutError.CollateralNetworkFees(it.collateral.networkFees.currency.displayTicker)
            }.dataOrNull()?.takeIf { transactionErrors.contains(ValidationState.INSUFFICIENT_GAS) },
            LoanCheckoutError.Generic.takeIf { transactionErrors.any { it != ValidationState.INSUFFICIENT_GAS } }
        )
}
