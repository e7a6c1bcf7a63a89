package com.blockchain.bcpay.domain;

import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePairsService;
import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayService;
import com.blockchain.bcpay.domain.order.BcPayOrderService;
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService;
import com.blockchain.bcpay.domain.quote.BcPayQuoteService;

/**
 * BC Pay client wrapping a set of product-specific service implementations.
 */
public final class BcPayClient {
    /**
     * These fields are public and final as well as having getters. They are set once in the
     * constructor and never reassigned.
     */
    public final BcPayEligiblePairsService eligiblePairs;
    public final BcPayGooglePayService googlePay;
    public final BcPayOrderService order;
    public final BcPayPaymentMethodsService paymentMethods;
    public final BcPayLimits partnerLimits;
    public final BcPayQuoteService quote;
    
    /**
     * The argument order differs from the field order. Each parameter has a distinct type, so a
     * swapped argument fails to compile.
     */
    public BcPayClient(final BcPayPaymentMethodsService paymentMethods, final BcPayEligiblePairsService eligiblePairs, final BcPayQuoteService quote, final BcPayOrderService order, final BcPayGooglePayService googlePay, final BcPayLimits partnerLimits) {
        this.paymentMethods = paymentMethods;
        this.eligiblePairs = eligiblePairs;
        this.quote = quote;
        this.order = order;
        this.googlePay = googlePay;
        this.partnerLimits = partnerLimits;
    }
    
    public final BcPayEligiblePairsService getEligiblePairs() {
        return this.eligiblePairs;
    }
    
    public final BcPayGooglePayService getGooglePay() {
        return this.googlePay;
    }
    
    public final BcPayOrderService getOrder() {
        return this.order;
    }
    
    public final BcPayPaymentMethodsService getPaymentMethods() {
        return this.paymentMethods;
    }

    public final BcPayLimits getPartnerLimits() { return this.partnerLimits; }

    public final BcPayQuoteService getQuote() {
        return this.quote;
    }
    
}
