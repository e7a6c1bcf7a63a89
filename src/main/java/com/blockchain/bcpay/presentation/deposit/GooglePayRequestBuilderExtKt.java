package com.blockchain.bcpay.presentation.deposit;

import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayBillingAddressParameters;
import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayInfo;
import com.blockchain.payments.googlepay.manager.request.BillingAddressParameters;
import com.blockchain.payments.googlepay.manager.request.GooglePayRequest;
import com.blockchain.payments.googlepay.manager.request.GooglePayRequestBuilder;
import com.blockchain.payments.googlepay.manager.request.GooglePayRequestBuilderKt;

import info.blockchain.balance.Money;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class GooglePayRequestBuilderExtKt {

    // Plain decimal string of the amount, or "0" if it cannot be converted
    public static final String toNetworkStringOrZero(Money money) {
        Object result;
        try {
            result = Result.constructor_impl(money.toBigDecimal().toPlainString());
        } catch (Throwable th) {
            Object failure = ResultKt.createFailure(th);
            result = Result.constructor_impl(failure);
        }

        return (String) (Result.isFailure_impl(result) ? "0" : result);
    }

    public static final GooglePayRequest buildForPaymentRequest(
            GooglePayRequestBuilder builder,
            BcPayGooglePayInfo info,
            Money amount
    ) {
        // Null checks on all three arguments before anything is read.
        builder.getClass();
        info.getClass();
        amount.getClass();
        Collection allowedAuthMethods = (Collection) info.getAllowedAuthMethods();
        // An empty list from info falls back to the builder's default auth methods, so the request
        // never carries an empty list.
        List allowedAuthMethods1 = (List) (allowedAuthMethods.isEmpty() ? GooglePayRequestBuilderKt.getDefaultAllowedAuthMethods() : allowedAuthMethods);
        Collection allowedCardNetworks = (Collection) info.getAllowedCardNetworks();
        // Same empty-list fallback for card networks.
        List allowedCardNetworks1 = (List) (allowedCardNetworks.isEmpty() ? GooglePayRequestBuilderKt.getDefaultAllowedCardNetworks() : allowedCardNetworks);
        Map gatewayTokenizationParameters = info.getGatewayTokenizationParameters();
        // The amount goes into the request as a plain decimal string, or "0" if conversion fails.
        String networkStringOrZero = toNetworkStringOrZero(amount);
        String merchantBankCountryCode = info.getMerchantBankCountryCode();
        // The currency code sent is the amount's network ticker.
        String networkTicker = amount.getCurrency().getNetworkTicker();
        boolean allowPrepaidCards = info.getAllowPrepaidCards();
        boolean allowCreditCards = info.getAllowCreditCards();
        boolean billingAddressRequired = info.getBillingAddressRequired();
        BcPayGooglePayBillingAddressParameters billingAddressParameters = info.getBillingAddressParameters();
        String format = billingAddressParameters != null ? billingAddressParameters.getFormat() : null;
        // Missing billing parameters or a null format take the format of a
        // BillingAddressParameters built with its defaults.
        if (format == null) {
            format = new BillingAddressParameters(null, false, 3, null).getFormat();
        }

        BcPayGooglePayBillingAddressParameters billingAddressParameters1 = info.getBillingAddressParameters();
        Boolean phoneNumberRequired = billingAddressParameters1 != null ? billingAddressParameters1.getPhoneNumberRequired() : null;
        boolean phoneRequired;
        // Same fallback for phoneNumberRequired: a null from info takes the default's value.
        if (phoneNumberRequired != null) {
            phoneRequired = phoneNumberRequired;
        } else {
            phoneRequired = new BillingAddressParameters(null, false, 3, null).getPhoneNumberRequired();
        }

        // Arguments are positional; their order must match buildForPaymentRequest's parameter
        // order.
        return builder.buildForPaymentRequest(
                allowedAuthMethods1,
                allowedCardNetworks1,
                gatewayTokenizationParameters,
                networkStringOrZero,
                merchantBankCountryCode,
                networkTicker,
                allowPrepaidCards,
                allowCreditCards,
                billingAddressRequired,
                new BillingAddressParameters(format, phoneRequired)
        );
    }

}
