package com.blockchain.lending.presentation.loan.balance.list;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

/**
 * Intents for the loans list. Both are data-free singletons whose equality depends only on type.
 */
public interface LoansIntent extends Intent {

    final class BorrowClicked implements LoansIntent {
        public static final LoansIntent.BorrowClicked INSTANCE = new LoansIntent.BorrowClicked();

        @Override
        public boolean isValidFor(ModelState state) {
            // Throws ClassCastException if the model state is not a LoansModelState.
            return isValidFor((LoansModelState) state);
        }

        public boolean isValidFor(LoansModelState state) {
            // Uses the Intent default validity with no extra condition.
            return LoansIntent.super.isValidFor(state);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoansIntent.BorrowClicked)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed hash agrees with equals, which holds for any two BorrowClicked objects.
            return 739170519;
        }

        @Override
        public String toString() {
            return "BorrowClicked";
        }
    }

    final class LoadData implements LoansIntent {
        public static final LoansIntent.LoadData INSTANCE = new LoansIntent.LoadData();

        @Override
        public boolean isValidFor(ModelState state) {
            return isValidFor((LoansModelState) state);
        }

        public boolean isValidFor(LoansModelState state) {
            // No guard against reloading is added here; only the Intent default applies.
            return LoansIntent.super.isValidFor(state);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoansIntent.LoadData)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1114460715;
        }

        @Override
        public String toString() {
            return "LoadData";
        }
    }
}
