package com.blockchain.bcpay.data.quote;

import com.blockchain.api.NabuApiException;
import com.blockchain.api.bcpay.generated.api.OrderApi;
import com.blockchain.api.bcpay.generated.model.CreateQuote200Response;
import com.blockchain.api.bcpay.generated.model.CreateQuoteRequest;
import com.blockchain.api.bcpay.generated.model.GetPrice200Response;
import com.blockchain.bcpay.domain.quote.BcPayError;
import com.blockchain.bcpay.domain.quote.BcPayPrice;
import com.blockchain.bcpay.domain.quote.BcPayQuote;
import com.blockchain.domain.common.model.ServerSideUxErrorInfo;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import info.blockchain.balance.Currency;
import info.blockchain.balance.Money;

import java.math.BigDecimal;

import kotlin.NoWhenBranchMatchedException;

public abstract class BcPayQuoteRepositoryKt {
    /**
     * Only Google Pay and card can be quoted. Every other known type throws
     * IllegalArgumentException, so callers must filter payment methods before building a quote
     * request.
     */
    public static final CreateQuoteRequest.PaymentMethod toCreateQuoteEnum(PaymentMethodType paymentMethodType) {
        switch (paymentMethodType) {
            case GOOGLE_PAY: {
                return CreateQuoteRequest.PaymentMethod.GOOGLE_PAY;
            }
            case PAYMENT_CARD: {
                return CreateQuoteRequest.PaymentMethod.CARD;
            }
            case BANK_TRANSFER:
            case FUNDS:
            case BANK_ACCOUNT:
            case UNKNOWN: {
                throw new IllegalArgumentException("Unsupported payment method type for BC Pay: " + paymentMethodType);
            }
            // Any constant not listed above fails with NoWhenBranchMatchedException rather than
            // IllegalArgumentException.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }
    
    /**
     * Keep this in step with toCreateQuoteEnum, so that a price and its quote accept the same
     * payment methods.
     */
    public static final OrderApi.PaymentMethodGetPrice toGetPriceEnum(PaymentMethodType paymentMethodType) {
        switch (paymentMethodType) {
            default: {
                throw new NoWhenBranchMatchedException();
            }
            case UNKNOWN: 
            case FUNDS: 
            case BANK_TRANSFER: 
            case BANK_ACCOUNT: {
                throw new IllegalArgumentException("Unsupported payment method type for BC Pay: " + paymentMethodType);
            }
            case GOOGLE_PAY: {
                return OrderApi.PaymentMethodGetPrice.GOOGLE_PAY;
            }
            case PAYMENT_CARD: {
                return OrderApi.PaymentMethodGetPrice.CARD;
            }
        }
    }
    
    /**
     * Amount, price and both fees are in the input currency; only resultAmount uses currency2. A
     * malformed amount string makes new BigDecimal throw NumberFormatException. The timestamp
     * comes from the local clock at mapping time.
     */
    public static final BcPayPrice toDomain(final GetPrice200Response getPrice200Response, final Currency currency, final Currency currency2) {
        final Money.Companion companion = Money.Companion;
        return new BcPayPrice(companion.fromMajor(currency, new BigDecimal(getPrice200Response.getAmount())), companion.fromMajor(currency2, new BigDecimal(getPrice200Response.getResultAmount())), companion.fromMajor(currency, new BigDecimal(getPrice200Response.getPrice())), companion.fromMajor(currency, new BigDecimal(getPrice200Response.getProcessingFee())), companion.fromMajor(currency, new BigDecimal(getPrice200Response.getNetworkFee())), System.currentTimeMillis());
    }
    
    /**
     * This never returns null fields. A throwable that is not a NabuApiException, or has no server
     * error info, gives an error whose title, description and id are all empty strings.
     */
    public static final BcPayError toBcPayError(final Throwable t) {
        Throwable o;
        if (!(t instanceof NabuApiException)) {
            o = null;
        }
        else {
            o = t;
        }
        final NabuApiException nabuApiException = (NabuApiException)o;
        final ServerSideUxErrorInfo serverSideErrorInfo = (nabuApiException == null) ? null : nabuApiException.getServerSideErrorInfo();
        String s;
        if (serverSideErrorInfo == null) {
            s = null;
        }
        else {
            s = serverSideErrorInfo.getTitle();
        }
        if (s == null) {
            s = "";
        }
        String description;
        if (serverSideErrorInfo == null) {
            description = null;
        }
        else {
            description = serverSideErrorInfo.getDescription();
        }
        if (description == null) {
            description = "";
        }
        String id;
        if (serverSideErrorInfo == null) {
            id = null;
        }
        else {
            id = serverSideErrorInfo.getId();
        }
        if (id == null) {
            id = "";
        }
        return new BcPayError(s, description, id);
    }
    
    /**
     * Uses the same currency split as the price mapping. The id, createdAt and expiresAt values
     * are passed through from the response unchanged.
     */
    public static final BcPayQuote toDomain(final CreateQuote200Response createQuote200Response, final Currency currency, final Currency currency2) {
        final Money.Companion companion = Money.Companion;
        return new BcPayQuote(createQuote200Response.getId(), companion.fromMajor(currency, new BigDecimal(createQuote200Response.getAmount())), companion.fromMajor(currency2, new BigDecimal(createQuote200Response.getResultAmount())), companion.fromMajor(currency, new BigDecimal(createQuote200Response.getPrice())), companion.fromMajor(currency, new BigDecimal(createQuote200Response.getProcessingFee())), companion.fromMajor(currency, new BigDecimal(createQuote200Response.getNetworkFee())), createQuote200Response.getCreatedAt(), createQuote200Response.getExpiresAt());
    }
}
