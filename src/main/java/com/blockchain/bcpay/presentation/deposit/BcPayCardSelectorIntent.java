package com.blockchain.bcpay.presentation.deposit;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

public interface BcPayCardSelectorIntent extends Intent {

    public static final class Load implements BcPayCardSelectorIntent {

        /**
         * Single shared instance; the constructor is private.
         */
        public static final com.blockchain.bcpay.presentation.deposit.BcPayCardSelectorIntent.Load INSTANCE = new com.blockchain.bcpay.presentation.deposit.BcPayCardSelectorIntent.Load();

        private Load() {
        }

        public boolean isValidFor(BcPayCardSelectorModelState modelState) {
            return BcPayCardSelectorIntent.super.isValidFor(modelState);
        }

        @Override
        public boolean isValidFor(ModelState modelState) {
            // Casts, so a ModelState of any other type throws ClassCastException.
            return isValidFor((BcPayCardSelectorModelState) modelState);
        }

        @Override
        public String toString() {
            return "Load";
        }

        @Override
        public int hashCode() {
            // Constant, because every Load is equal to every other Load.
            return -954911182;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof BcPayCardSelectorIntent.Load)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
