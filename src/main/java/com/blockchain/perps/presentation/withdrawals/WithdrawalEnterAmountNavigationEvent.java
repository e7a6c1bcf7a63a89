package com.blockchain.perps.presentation.withdrawals;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

/**
 * Navigation events sent from the withdrawal enter-amount screen. Each variant carries no state
 * and is used through its INSTANCE singleton.
 */
public interface WithdrawalEnterAmountNavigationEvent extends NavigationEvent {
    final class Dismiss implements WithdrawalEnterAmountNavigationEvent {
        public static final WithdrawalEnterAmountNavigationEvent.Dismiss INSTANCE = new WithdrawalEnterAmountNavigationEvent.Dismiss();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof WithdrawalEnterAmountNavigationEvent.Dismiss;
        }

        @Override
        public int hashCode() {
            // A fixed hash keeps equal instances hashing alike, as the equals contract requires.
            return -1332342160;
        }

        @Override
        public String toString() {
            return "Dismiss";
        }
    }

    final class TransactionFailure implements WithdrawalEnterAmountNavigationEvent {
        public static final WithdrawalEnterAmountNavigationEvent.TransactionFailure INSTANCE = new WithdrawalEnterAmountNavigationEvent.TransactionFailure();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof WithdrawalEnterAmountNavigationEvent.TransactionFailure;
        }

        @Override
        public int hashCode() {
            return -122718938;
        }

        @Override
        public String toString() {
            return "TransactionFailure";
        }
    }
}
