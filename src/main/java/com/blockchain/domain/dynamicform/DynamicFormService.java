package com.blockchain.domain.dynamicform;

import com.blockchain.domain.paymentmethods.model.MethodRailValue;

import info.blockchain.balance.FiatCurrency;

import kotlin.coroutines.Continuation;

public interface DynamicFormService {
    /**
     * Both are suspend functions, and the final Continuation carries each result back to the
     * caller.
     */
    Object linkPaymentMethodFromDynamicForm(FiatCurrency fiatCurrency, DynamicFormSubmission dynamicFormSubmission, Continuation continuation);

    Object paymentDynamicForm(MethodRailValue methodRailValue, Continuation continuation);
}
