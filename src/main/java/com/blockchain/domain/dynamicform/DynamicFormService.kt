package com.blockchain.domain.dynamicform

import com.blockchain.domain.paymentmethods.model.MethodRailValue
import com.blockchain.outcome.Outcome
import info.blockchain.balance.FiatCurrency

interface DynamicFormService {
    suspend fun linkPaymentMethodFromDynamicForm(
        fiatCurrency: FiatCurrency,
        dynamicFormSubmission: DynamicFormSubmission
    ): Outcome<Exception, PaymentDynamicFormLinkResult>

    suspend fun paymentDynamicForm(methodRailValue: MethodRailValue): Outcome<Exception, DynamicForm>
}
