package com.blockchain.domain.paymentmethods;

import com.blockchain.domain.paymentmethods.model.GooglePayAddress;
import com.blockchain.domain.paymentmethods.model.PaymentMethod;
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

/**
 * Every method is a Kotlin suspend function, and each trailing Continuation receives that call's
 * result.
 */
public interface PaymentMethodActionService {
    Object depositFee(PaymentMethodType paymentMethodType, Money money, Continuation continuation);

    Object getDepositTerms(String str, Money money, Continuation continuation);

    Object getPaymentDetails(String str, Continuation continuation);

    /**
     * Three String parameters share a type, so swapping their order still compiles. Keep the
     * argument order exact.
     */
    Object initiateDeposit(String str, Money money, String str2, String str3, GooglePayAddress googlePayAddress, Continuation continuation);

    Object makeWithdrawal(PaymentMethod paymentMethod, Money money, PaymentMethodSettlement paymentMethodSettlement, Continuation continuation);

    Object withdrawalSettlementFeesAndLimits(FiatCurrency fiatCurrency, PaymentMethodType paymentMethodType, PaymentMethodSettlement paymentMethodSettlement, Money money, Continuation continuation);
}
