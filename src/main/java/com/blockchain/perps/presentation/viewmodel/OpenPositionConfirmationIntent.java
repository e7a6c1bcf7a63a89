package com.blockchain.perps.presentation.viewmodel;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

public interface OpenPositionConfirmationIntent extends Intent {

    /**
     * Stateless singleton intent; any Confirm equals INSTANCE.
     */
    final class Confirm implements OpenPositionConfirmationIntent {

        public static final OpenPositionConfirmationIntent.Confirm INSTANCE = new OpenPositionConfirmationIntent.Confirm();

        /**
         * Casts to OpenPositionConfirmationModelState; another state type throws
         * ClassCastException.
         */
        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((OpenPositionConfirmationModelState) modelState);
        }

        /**
         * No extra rule; the Intent default decides.
         */
        public boolean isValidFor(OpenPositionConfirmationModelState openPositionConfirmationModelState) {
            return OpenPositionConfirmationIntent.super.isValidFor(openPositionConfirmationModelState);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Confirm;
        }

        @Override
        public int hashCode() {
            return -554161479;
        }

        @Override
        public String toString() {
            return "Confirm";
        }
    }
}
