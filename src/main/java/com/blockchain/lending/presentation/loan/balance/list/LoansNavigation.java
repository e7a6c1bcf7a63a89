package com.blockchain.lending.presentation.loan.balance.list;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

/**
 * Navigation events raised from the loans list. None carries data, so one singleton per
 * destination is enough.
 */
public interface LoansNavigation extends NavigationEvent {

    final class ShowEligibilityPrompt implements LoansNavigation {
        public static final LoansNavigation.ShowEligibilityPrompt INSTANCE = new LoansNavigation.ShowEligibilityPrompt();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Type-only equality makes any two ShowEligibilityPrompt objects the same event when
            // compared.
            if (!(o instanceof LoansNavigation.ShowEligibilityPrompt)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps hashCode in line with the type-only equals.
            return 971727665;
        }

        @Override
        public String toString() {
            return "ShowEligibilityPrompt";
        }
    }

    final class LoanAssets implements LoansNavigation {
        public static final LoansNavigation.LoanAssets INSTANCE = new LoansNavigation.LoanAssets();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoansNavigation.LoanAssets)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash matches the type-only equals above.
            return 647802710;
        }

        @Override
        public String toString() {
            return "LoanAssets";
        }
    }

    final class PromoteCollateral implements LoansNavigation {
        public static final LoansNavigation.PromoteCollateral INSTANCE = new LoansNavigation.PromoteCollateral();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoansNavigation.PromoteCollateral)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash matches the type-only equals above.
            return -1033267724;
        }

        @Override
        public String toString() {
            return "PromoteCollateral";
        }
    }
}
