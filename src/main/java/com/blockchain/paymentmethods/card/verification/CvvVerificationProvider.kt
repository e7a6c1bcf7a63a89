package com.blockchain.paymentmethods.card.verification

import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.Outcome

interface CvvVerificationProvider {
    suspend fun lookupCard(paymentMethodId: String): Outcome<Exception, PaymentMethod.Card>

    /**
     * The CVV is passed as a string, as entered.
     */
    suspend fun submitCvv(cardId: String, cvv: String): Outcome<Exception, Unit>
}

/** Which backend verifies the CVV: BC Pay for one of its products. */
sealed interface CvvVerificationProviderKind : java.io.Serializable {
    data class BcPay(val product: com.blockchain.bcpay.domain.BcPayProduct) : CvvVerificationProviderKind
}
