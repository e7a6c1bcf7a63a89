package com.blockchain.bcpay.domain.navigation;

import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import kotlin.NoWhenBranchMatchedException;

public abstract class BcPayDestinationKt {
    /**
     * Card and Google Pay get fixed labels. Every other type falls back to its enum name, so
     * unlike the quote mappers this never rejects a known type.
     */
    public static final String bcPayEventsLabel(final PaymentMethodType paymentMethodType) {
        switch (paymentMethodType) {
            case PAYMENT_CARD: {
                return "CARD";
            }
            case GOOGLE_PAY: {
                return "GOOGLE_PAY";
            }
            case BANK_TRANSFER:
            case FUNDS:
            case BANK_ACCOUNT:
            case UNKNOWN: {
                return paymentMethodType.name();
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
