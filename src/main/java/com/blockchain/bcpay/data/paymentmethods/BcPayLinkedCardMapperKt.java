package com.blockchain.bcpay.data.paymentmethods;

import com.blockchain.domain.paymentmethods.model.CardFundSource;
import com.blockchain.domain.paymentmethods.model.CardStatus;
import com.blockchain.domain.paymentmethods.model.CardType;
import com.blockchain.domain.paymentmethods.model.Partner;
import com.blockchain.domain.paymentmethods.model.PaymentLimits;
import com.blockchain.domain.paymentmethods.model.PaymentMethod;
import com.blockchain.domain.paymentmethods.model.PaymentMethodCapabilities;
import com.blockchain.domain.paymentmethods.model.PaymentMethodCapability;
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import java.util.Calendar;
import java.util.Date;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt___RangesKt;

public abstract class BcPayLinkedCardMapperKt {
    /**
     * Limits are zero in the given currency, a missing label becomes an empty string, and
     * capabilities are fixed to brokerage only.
     */
    public static final PaymentMethod.Card toCardPaymentMethod(BcPayLinkedCard $this$toCardPaymentMethod, FiatCurrency currency) {
        BcPayLinkedCardAttributes attributes = $this$toCardPaymentMethod.getAttributes();
        Money.Companion companion = Money.Companion;
        return new PaymentMethod.Card($this$toCardPaymentMethod.getId(), currency, new PaymentLimits(companion.zero(currency), companion.zero(currency)), attributes.getLabel() == null ? "" : attributes.getLabel(), attributes.getLast4(), Partner.CARDPROVIDER, expirationDate(attributes.getExpireMonth(), attributes.getExpireYear()), toCommonCardType(attributes.getType()), toCardStatus($this$toCardPaymentMethod.getState()), null, brokerageOnlyCapabilities(), CardFundSource.UNKNOWN, null, null, 12800, null);
    }

    public static final CardStatus toCardStatus(BcPayLinkedCard.State $this$toCardStatus) {
        switch ($this$toCardStatus) {
            case CREATED:
                return CardStatus.CREATED;
            case PENDING:
                return CardStatus.PENDING;
            case ACTIVE:
                return CardStatus.ACTIVE;
            case BLOCKED:
                return CardStatus.BLOCKED;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Only VISA and MASTERCARD are mapped; any other brand throws.
     */
    public static final CardType toCommonCardType(BcPayLinkedCardAttributes.Brand $this$toCommonCardType) {
        switch ($this$toCommonCardType) {
            case VISA:
                return CardType.VISA;
            case MASTERCARD:
                return CardType.MASTERCARD;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Month is 1-based and clamped: 3 gives March, 0 gives January, 13 gives December. The day is
     * set to the 1st, but the time of day stays at the current clock time.
     */
    public static final Date expirationDate(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
        calendar.set(1, year);
        // Calendar months run from 0 to 11, so the 1-based month is shifted down before clamping.
        int m = RangesKt___RangesKt.coerceIn(month - 1, 0, 11);
        calendar.set(2, m);
        calendar.set(5, 1);
        Date time = calendar.getTime();
        return time;
    }

    /**
     * The first two capabilities are disabled and have no settlements. Only the third is enabled,
     * with the default settlement.
     */
    public static final PaymentMethodCapabilities brokerageOnlyCapabilities() {
        return new PaymentMethodCapabilities(new PaymentMethodCapability(false, CollectionsKt.emptyList(), null, 4, null), new PaymentMethodCapability(false, CollectionsKt.emptyList(), null, 4, null), new PaymentMethodCapability(true, CollectionsKt.listOf(PaymentMethodSettlement.Companion.getDefault()), null, 4, null));
    }
}
