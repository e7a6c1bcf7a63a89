package com.blockchain.domain.paymentmethods

import com.blockchain.domain.paymentmethods.model.GooglePayAddress
import com.blockchain.domain.paymentmethods.model.PaymentDetails
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money

/**
 * Moves fiat between the user's linked payment methods and the fiat (cash) account: deposits,
 * withdrawals and the state of their payments.
 */
interface PaymentMethodActionService {
    /**
     * Three String parameters share a type, so swapping their order still compiles. Keep the
     * argument order exact. Gives the id of the payment made.
     */
    suspend fun initiateDeposit(
        paymentMethodId: String,
        amount: Money,
        redirectUrl: String?,
        paymentToken: String?,
        googlePayAddress: GooglePayAddress?,
    ): Outcome<Exception, String>

    suspend fun getPaymentDetails(paymentId: String): Outcome<Exception, PaymentDetails>

    /** Gives the id of the withdrawal made. */
    suspend fun makeWithdrawal(
        paymentMethod: PaymentMethod,
        amount: Money,
        settlement: PaymentMethodSettlement?,
    ): Outcome<Exception, String>
}
