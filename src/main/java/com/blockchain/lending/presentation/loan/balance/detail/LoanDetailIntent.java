package com.blockchain.lending.presentation.loan.balance.detail;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

/**
 * Intents for the loan detail screen. None carries data, so each is a singleton reached through
 * INSTANCE, and equality depends on type, not identity.
 */
public interface LoanDetailIntent extends Intent {

    final class Repay implements LoanDetailIntent {
        public static final LoanDetailIntent.Repay INSTANCE = new LoanDetailIntent.Repay();

        @Override
        public boolean isValidFor(ModelState state) {
            // This cast assumes the intent is only sent to a model whose state is a
            // LoanDetailModelState; any other state throws ClassCastException.
            return isValidFor((LoanDetailModelState) state);
        }

        public boolean isValidFor(LoanDetailModelState state) {
            // Uses the Intent default check, so Repay adds no condition of its own.
            return LoanDetailIntent.super.isValidFor(state);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any two Repay objects are equal, so comparing against INSTANCE or a new instance
            // gives the same result.
            if (!(o instanceof LoanDetailIntent.Repay)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed hash keeps hashCode consistent with the type-only equals.
            return -1388205603;
        }

        @Override
        public String toString() {
            return "Repay";
        }
    }

    final class Borrow implements LoanDetailIntent {
        public static final LoanDetailIntent.Borrow INSTANCE = new LoanDetailIntent.Borrow();

        @Override
        public boolean isValidFor(ModelState state) {
            // Follows the same cast rule as Repay: the state must be a LoanDetailModelState.
            return isValidFor((LoanDetailModelState) state);
        }

        public boolean isValidFor(LoanDetailModelState state) {
            return LoanDetailIntent.super.isValidFor(state);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoanDetailIntent.Borrow)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -533456211;
        }

        @Override
        public String toString() {
            return "Borrow";
        }
    }

    final class LoadData implements LoanDetailIntent {
        public static final LoanDetailIntent.LoadData INSTANCE = new LoanDetailIntent.LoadData();

        @Override
        public boolean isValidFor(ModelState state) {
            // Follows the same cast rule as Repay: the state must be a LoanDetailModelState.
            return isValidFor((LoanDetailModelState) state);
        }

        public boolean isValidFor(LoanDetailModelState state) {
            // No guard is added here, so LoadData passes whenever the Intent default allows it.
            return LoanDetailIntent.super.isValidFor(state);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoanDetailIntent.LoadData)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1802999704;
        }

        @Override
        public String toString() {
            return "LoadData";
        }
    }
}
