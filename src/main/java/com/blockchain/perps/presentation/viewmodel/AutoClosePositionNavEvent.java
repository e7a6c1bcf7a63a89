package com.blockchain.perps.presentation.viewmodel;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

public interface AutoClosePositionNavEvent extends NavigationEvent {

    /**
     * Stateless singleton; it is a different class from UpdateMarginNavigationEvent.Dismiss and
     * never equals it.
     */
    final class Dismiss implements AutoClosePositionNavEvent {

        public static final AutoClosePositionNavEvent.Dismiss INSTANCE = new AutoClosePositionNavEvent.Dismiss();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Dismiss;
        }

        /**
         * A fixed hash, consistent with type-only equality.
         */
        @Override
        public int hashCode() {
            return 1756478690;
        }

        @Override
        public String toString() {
            return "Dismiss";
        }
    }
}
