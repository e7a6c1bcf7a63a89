/*
 * Defines the intents the deposit funds screen sends to its model: a trading deposit from a given
 * origin, or a BC Pay deposit with a given payment method type. Each intent wraps one value and
 * takes its equality, hash and text form from that value alone, with equality by reference.
 */
package com.blockchain.predictions.presentation.deposit;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

/** User interactions on the deposit funds screen. */
public interface DepositFundsIntent extends Intent<DepositFundsModelState> {

    /** The user chose a trading account deposit from [origin]. */
    final class TradingDepositClicked implements DepositFundsIntent {
        public final TradingDepositOrigin origin;

        public TradingDepositClicked(TradingDepositOrigin origin) {
            this.origin = origin;
        }

        public final TradingDepositOrigin getOrigin() {
            return origin;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TradingDepositClicked)) {
                return false;
            }
            TradingDepositClicked clicked = (TradingDepositClicked) o;
            // Compares origins by reference, so two clicks from the same origin value count as the
            // same intent.
            return origin == clicked.origin;
        }

        @Override
        public int hashCode() {
            // Hashes only the origin, matching equals; a null origin throws NullPointerException
            // here.
            return origin.hashCode();
        }

        @Override
        public String toString() {
            return "TradingDepositClicked(origin=" + origin + ")";
        }
    }

    /** The user chose a BC Pay deposit with [paymentMethodType]. */
    final class BcPayDepositClicked implements DepositFundsIntent {
        public final PaymentMethodType paymentMethodType;

        public BcPayDepositClicked(PaymentMethodType paymentMethodType) {
            this.paymentMethodType = paymentMethodType;
        }

        public final PaymentMethodType getPaymentMethodType() {
            return paymentMethodType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BcPayDepositClicked)) {
                return false;
            }
            BcPayDepositClicked clicked = (BcPayDepositClicked) o;
            return paymentMethodType == clicked.paymentMethodType;
        }

        public int hashCode() {
            return paymentMethodType.hashCode();
        }

        /**
         * Also overrides Object.toString, giving BcPayDepositClicked(paymentMethodType=X) for a
         * type that prints as X.
         */
        public String toString() {
            return "BcPayDepositClicked(paymentMethodType=" + paymentMethodType + ")";
        }
    }
}
