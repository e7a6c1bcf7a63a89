package com.blockchain.domain.paymentmethods

import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.outcome.Outcome

interface PaymentMethodService {
    /**
     * The payment methods the user has linked for the requested currencies, limited to those that
     * can be used for [feature].
     */
    suspend fun linkedPaymentMethods(
        requestType: PaymentMethodsRequestType,
        feature: PaymentMethodsFeature,
    ): Outcome<Exception, List<PaymentMethod>>
}
