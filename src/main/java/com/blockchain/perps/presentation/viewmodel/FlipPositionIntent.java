package com.blockchain.perps.presentation.viewmodel;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

public interface FlipPositionIntent extends Intent {

    /**
     * Stateless singleton intent; use INSTANCE, equality is by type.
     */
    final class Flip implements FlipPositionIntent {

        public static final FlipPositionIntent.Flip INSTANCE = new FlipPositionIntent.Flip();

        /**
         * Casts to FlipPositionModelState, so another state type throws ClassCastException.
         */
        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((FlipPositionModelState) modelState);
        }

        /**
         * Validity is left entirely to the Intent default.
         */
        public boolean isValidFor(FlipPositionModelState flipPositionModelState) {
            return FlipPositionIntent.super.isValidFor(flipPositionModelState);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Flip;
        }

        @Override
        public int hashCode() {
            return -293318010;
        }

        @Override
        public String toString() {
            return "Flip";
        }
    }
}
