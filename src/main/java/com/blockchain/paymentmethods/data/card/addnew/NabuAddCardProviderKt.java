/*
 * Maps platform and backend results into card-adding types. The app environment selects the VGS
 * environment, a polled card becomes an added-card outcome, and a rejection lookup falls back to
 * not-rejected when it fails.
 */
package com.blockchain.paymentmethods.data.card.addnew;

import com.blockchain.domain.paymentmethods.model.CardRejectionState;
import com.blockchain.domain.paymentmethods.model.PaymentMethod;
import com.blockchain.enviroment.Environment;
import com.blockchain.outcome.Outcome;
import com.blockchain.paymentmethods.card.addnew.AddedCardResult;
import com.blockchain.paymentmethods.card.addnew.VgsEnvironment;
import com.blockchain.poll.PollResult;

import kotlin.NoWhenBranchMatchedException;

public abstract class NabuAddCardProviderKt {

    public static final VgsEnvironment toVgsEnvironment(Environment environment) {
        // Only STAGING uses the sandbox; every other environment resolves to LIVE.
        switch (environment) {
            case STAGING:
                return VgsEnvironment.SANDBOX;
            default:
                return VgsEnvironment.LIVE;
        }
    }

    public static final AddedCardResult toAddedCardResult(PollResult result) {
        if (result instanceof PollResult.FinalResult) {
            PaymentMethod.Card card = (PaymentMethod.Card) ((PollResult.FinalResult) result).getValue();
            // ACTIVE and PENDING pass through as they are, while BLOCKED, EXPIRED, CREATED and
            // UNKNOWN all count as a failed add, so a card still CREATED when polling ends is
            // reported as failed.
            switch (card.getStatus()) {
                case ACTIVE:
                    return new AddedCardResult.Active(card);
                case PENDING:
                    return new AddedCardResult.Pending(card);
                case BLOCKED:
                case EXPIRED:
                case CREATED:
                case UNKNOWN:
                    return new AddedCardResult.Failed(card);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else if (result instanceof PollResult.TimeOut) {
            // A poll that times out still carries a card value, and that card is reported as
            // pending rather than failed.
            return new AddedCardResult.Pending((PaymentMethod.Card) ((PollResult.TimeOut) result).getValue());
        } else {
            if (result instanceof PollResult.Cancel) {
                return AddedCardResult.TimedOut.INSTANCE;
            }
            throw new NoWhenBranchMatchedException();
        }
    }

    public static final CardRejectionState getOrDefaultRejection(Outcome outcome) {
        if (outcome instanceof Outcome.Success) {
            return (CardRejectionState) ((Outcome.Success) outcome).getValue();
        }
        // A failed rejection lookup is treated as not rejected, so an error does not surface as a
        // rejection here.
        if (outcome instanceof Outcome.Failure) {
            return CardRejectionState.NotRejected.INSTANCE;
        }
        throw new NoWhenBranchMatchedException();
    }
}
