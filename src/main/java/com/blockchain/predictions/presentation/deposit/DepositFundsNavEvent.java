package com.blockchain.predictions.presentation.deposit;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

/** Navigation events of the deposit funds screen. */
public interface DepositFundsNavEvent extends NavigationEvent {

    /** Navigate to the KYC flow. */
    final class StartKyc implements DepositFundsNavEvent {
        /**
         * Shared instance. Any StartKyc equals any other, so hashCode returns a fixed value.
         */
        public static final StartKyc INSTANCE = new StartKyc();

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof rejects null and other event types, so only StartKyc objects compare
            // equal.
            if (!(o instanceof StartKyc)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 171585869;
        }

        public String toString() {
            return "StartKyc";
        }
    }

    /** Navigate to the trading deposit flow. */
    final class StartTradingDeposit implements DepositFundsNavEvent {
        /**
         * origin is compared with ==, and hashCode throws if it is null.
         */
        public final TradingDepositOrigin origin;

        public StartTradingDeposit(TradingDepositOrigin origin) {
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
            if (!(o instanceof StartTradingDeposit)) {
                return false;
            }
            StartTradingDeposit deposit = (StartTradingDeposit) o;
            return origin == deposit.origin;
        }

        @Override
        public int hashCode() {
            return origin.hashCode();
        }

        @Override
        public String toString() {
            return "StartTradingDeposit(origin=" + origin + ")";
        }
    }

    /** Navigate to the BC Pay deposit flow for the given [paymentMethodType]. */
    final class StartBcPayDeposit implements DepositFundsNavEvent {
        /**
         * paymentMethodType is compared with ==, and a null value makes hashCode throw.
         */
        public final PaymentMethodType paymentMethodType;

        public StartBcPayDeposit(PaymentMethodType paymentMethodType) {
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
            if (!(o instanceof StartBcPayDeposit)) {
                return false;
            }
            StartBcPayDeposit deposit = (StartBcPayDeposit) o;
            return paymentMethodType == deposit.paymentMethodType;
        }

        public int hashCode() {
            return paymentMethodType.hashCode();
        }

        public String toString() {
            return "StartBcPayDeposit(paymentMethodType=" + paymentMethodType + ")";
        }
    }
}
