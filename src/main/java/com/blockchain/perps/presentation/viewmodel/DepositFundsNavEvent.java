/*
 * Defines the navigation outcomes of the deposit-funds flow: StartKyc, a trading deposit for an
 * origin, or a BcPay deposit for a payment method. StartKyc carries no data and is used through
 * its shared INSTANCE. The other two each wrap one non-null value and derive their equality,
 * hashing and text from it. These two data-carrying events hold the same field types as the
 * TradingDepositClicked and BcPayDepositClicked intents.
 */
package com.blockchain.perps.presentation.viewmodel;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

public interface DepositFundsNavEvent extends NavigationEvent {

    final class StartKyc implements DepositFundsNavEvent {

        /**
         * StartKyc has no fields, so callers can reuse this shared instance instead of
         * constructing new ones.
         */
        public static final DepositFundsNavEvent.StartKyc INSTANCE = new DepositFundsNavEvent.StartKyc();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Any StartKyc equals any other, so the fixed hash below keeps equal objects hashing
            // alike whether or not INSTANCE was used.
            return other instanceof StartKyc;
        }

        @Override
        public int hashCode() {
            return 359691319;
        }

        @Override
        public String toString() {
            return "StartKyc";
        }
    }

    final class StartTradingDeposit implements DepositFundsNavEvent {

        public final TradingDepositOrigin origin;

        public StartTradingDeposit(TradingDepositOrigin origin) {
            // getClass() acts as a null check: a null origin throws NullPointerException here
            // rather than later in hashCode.
            origin.getClass();
            this.origin = origin;
        }

        public final TradingDepositOrigin getOrigin() {
            return this.origin;
        }

        @Override
        public String toString() {
            return "StartTradingDeposit(origin=" + this.origin + ')';
        }

        @Override
        public int hashCode() {
            return this.origin.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof StartTradingDeposit)) {
                return false;
            }
            StartTradingDeposit startTradingDeposit = (StartTradingDeposit) other;
            // origin is compared by reference, so equal events share the same origin object and
            // therefore the same hash.
            return this.origin == startTradingDeposit.origin;
        }
    }

    final class StartBcPayDeposit implements DepositFundsNavEvent {

        public final PaymentMethodType paymentMethodType;

        public StartBcPayDeposit(PaymentMethodType paymentMethodType) {
            paymentMethodType.getClass();
            this.paymentMethodType = paymentMethodType;
        }

        public final PaymentMethodType getPaymentMethodType() {
            return this.paymentMethodType;
        }

        @Override
        public String toString() {
            return "StartBcPayDeposit(paymentMethodType=" + this.paymentMethodType + ')';
        }

        @Override
        public int hashCode() {
            return this.paymentMethodType.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof StartBcPayDeposit) && this.paymentMethodType == ((StartBcPayDeposit) other).paymentMethodType;
        }
    }
}
