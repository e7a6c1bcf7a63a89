package com.blockchain.bcpay.data.card.addnew;

import com.blockchain.bcpay.data.paymentmethods.BcPayLinkedCard;
import com.blockchain.bcpay.data.paymentmethods.BcPayLinkedCardMapperKt;
import com.blockchain.domain.paymentmethods.model.PaymentMethod;
import com.blockchain.enviroment.Environment;
import com.blockchain.paymentmethods.card.addnew.AddedCardResult;
import com.blockchain.paymentmethods.card.addnew.VgsEnvironment;
import com.blockchain.poll.PollResult;

import info.blockchain.balance.FiatCurrency;

import kotlin.NoWhenBranchMatchedException;

public abstract class BcPayAddCardProviderKt {
    /**
     * Only STAGING uses the VGS sandbox; every other environment maps to LIVE.
     */
    public static final VgsEnvironment toVgsEnvironment(Environment $this$toVgsEnvironment) {
        switch ($this$toVgsEnvironment) {
            case STAGING:
                return VgsEnvironment.SANDBOX;
            default:
                return VgsEnvironment.LIVE;
        }
    }

    /**
     * Only a FinalResult can yield Active or Failed; a poll that did not finish never reports an
     * active card.
     */
    public static final AddedCardResult toAddedCardResult(PollResult<BcPayLinkedCard> $this$toAddedCardResult) {
        // The card is built once from the polled value and reported in dollars on every branch.
        PaymentMethod.Card card = BcPayLinkedCardMapperKt.toCardPaymentMethod($this$toAddedCardResult.getValue(), FiatCurrency.Companion.getDollars());
        if ($this$toAddedCardResult instanceof PollResult.FinalResult) {
            Object value = ((PollResult.FinalResult) $this$toAddedCardResult).getValue();
            switch (((BcPayLinkedCard) value).getState()) {
                // CREATED and PENDING both read as Pending; BLOCKED is the only failure state.
                case PENDING:
                case CREATED:
                    return new AddedCardResult.Pending(card);
                case ACTIVE:
                    return new AddedCardResult.Active(card);
                case BLOCKED:
                    return new AddedCardResult.Failed(card);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else if ($this$toAddedCardResult instanceof PollResult.TimeOut) {
            return new AddedCardResult.Pending(card);
        } else {
            if ($this$toAddedCardResult instanceof PollResult.Cancel) {
                return AddedCardResult.TimedOut.INSTANCE;
            }
            throw new NoWhenBranchMatchedException();
        }
    }
}
