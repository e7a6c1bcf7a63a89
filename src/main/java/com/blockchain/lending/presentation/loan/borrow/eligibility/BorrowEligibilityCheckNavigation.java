package com.blockchain.lending.presentation.loan.borrow.eligibility;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

/**
 * Each navigation event is a stateless singleton.
 */
public interface BorrowEligibilityCheckNavigation extends NavigationEvent {

    /**
     * Equality is by type, so every instance equals INSTANCE.
     */
    public static final class ProceedToEnterAmount implements BorrowEligibilityCheckNavigation {
        public static final ProceedToEnterAmount INSTANCE = new ProceedToEnterAmount();
        public String toString() {
            return "ProceedToEnterAmount";
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ProceedToEnterAmount;
        }

        /**
         * The hash is fixed, which keeps it consistent with type-based equality.
         */
        public int hashCode() {
            return 665009705;
        }
    }

    public static final class ShowEligibilityPrompt implements BorrowEligibilityCheckNavigation {
        public static final ShowEligibilityPrompt INSTANCE = new ShowEligibilityPrompt();
        public String toString() {
            return "ShowEligibilityPrompt";
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ShowEligibilityPrompt;
        }

        public int hashCode() {
            return 457811378;
        }
    }
}
