package com.blockchain.lending.presentation.dashboard;

import com.blockchain.commonarch.presentation.mviv2.Intent;

/**
 * Dashboard intents carry no data, so each is a stateless singleton and equality is by type alone.
 */
public interface LendingDashboardIntent extends Intent<LendingDashboardModelState> {

    final class AddCollateral implements LendingDashboardIntent {
        public static final AddCollateral INSTANCE = new AddCollateral();

        /**
         * Keeps the interface default; none of these intents narrows validity by model state.
         */
        @Override
        public boolean isValidFor(LendingDashboardModelState lendingDashboardModelState) {
            return LendingDashboardIntent.super.isValidFor(lendingDashboardModelState);
        }

        /**
         * Any instance of this class equals INSTANCE, so a second instance created elsewhere still
         * compares equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof AddCollateral);
        }

        /**
         * Constant because all instances are equal; any fixed value keeps the equals/hashCode
         * contract.
         */
        public int hashCode() {
            return -734396979;
        }

        /**
         * Simple name only, without the enclosing interface prefix.
         */
        public String toString() {
            return "AddCollateral";
        }
    }

    /**
     * Same singleton pattern as AddCollateral; only the name and hash constant differ.
     */
    final class Borrow implements LendingDashboardIntent {
        public static final Borrow INSTANCE = new Borrow();

        @Override
        public boolean isValidFor(LendingDashboardModelState lendingDashboardModelState) {
            return LendingDashboardIntent.super.isValidFor(lendingDashboardModelState);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof Borrow);
        }

        public int hashCode() {
            return 1669518208;
        }

        public String toString() {
            return "Borrow";
        }
    }

    final class CollateralSelected implements LendingDashboardIntent {
        public static final CollateralSelected INSTANCE = new CollateralSelected();

        @Override
        public boolean isValidFor(LendingDashboardModelState lendingDashboardModelState) {
            return LendingDashboardIntent.super.isValidFor(lendingDashboardModelState);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof CollateralSelected);
        }

        public int hashCode() {
            return 1765444349;
        }

        public String toString() {
            return "CollateralSelected";
        }
    }

    final class LoadData implements LendingDashboardIntent {
        public static final LoadData INSTANCE = new LoadData();

        @Override
        public boolean isValidFor(LendingDashboardModelState lendingDashboardModelState) {
            return LendingDashboardIntent.super.isValidFor(lendingDashboardModelState);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof LoadData);
        }

        public int hashCode() {
            return 2131507323;
        }

        public String toString() {
            return "LoadData";
        }
    }

    final class LoanSelected implements LendingDashboardIntent {
        public static final LoanSelected INSTANCE = new LoanSelected();

        @Override
        public boolean isValidFor(LendingDashboardModelState lendingDashboardModelState) {
            return LendingDashboardIntent.super.isValidFor(lendingDashboardModelState);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof LoanSelected);
        }

        public int hashCode() {
            return -601046794;
        }

        public String toString() {
            return "LoanSelected";
        }
    }

    final class Repay implements LendingDashboardIntent {
        public static final Repay INSTANCE = new Repay();

        @Override
        public boolean isValidFor(LendingDashboardModelState lendingDashboardModelState) {
            return LendingDashboardIntent.super.isValidFor(lendingDashboardModelState);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof Repay);
        }

        public int hashCode() {
            return 899615402;
        }

        public String toString() {
            return "Repay";
        }
    }
}
