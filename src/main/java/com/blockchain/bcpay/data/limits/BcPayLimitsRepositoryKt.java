package com.blockchain.bcpay.data.limits;

import com.blockchain.api.bcpay.generated.api.OrderApi;
import com.blockchain.api.bcpay.generated.model.GetLimits200Response;
import com.blockchain.domain.paymentmethods.model.PaymentLimits;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import info.blockchain.balance.Currency;

import kotlin.NoWhenBranchMatchedException;

public abstract class BcPayLimitsRepositoryKt {
    /**
     * Only card and Google Pay have BC Pay limits.
     */
    public static final OrderApi.PaymentMethodGetLimits toGetLimitsEnum(PaymentMethodType $this$toGetLimitsEnum) {
        switch ($this$toGetLimitsEnum) {
            case PAYMENT_CARD:
                return OrderApi.PaymentMethodGetLimits.CARD;
            case GOOGLE_PAY:
                return OrderApi.PaymentMethodGetLimits.GOOGLE_PAY;
            // The other known types fail fast with an IllegalStateException that names the type.
            case BANK_TRANSFER:
            case BANK_ACCOUNT:
            case FUNDS:
            case UNKNOWN:
                throw new IllegalStateException(("Unsupported payment method type for BC Pay: " + $this$toGetLimitsEnum).toString());
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Min and max come straight from the response, but the currency is the caller's and is not
     * read from the response.
     */
    public static final PaymentLimits toDomain(GetLimits200Response $this$toDomain, Currency fiatCurrency) {
        return new PaymentLimits($this$toDomain.getMinAmount(), $this$toDomain.getMaxAmount(), fiatCurrency);
    }
}
