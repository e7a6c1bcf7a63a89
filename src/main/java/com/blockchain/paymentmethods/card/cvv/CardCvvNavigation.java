/*
 * Defines navigation events for the card CVV flow; Continue is the one event shown, used as a
 * stateless singleton.
 */
package com.blockchain.paymentmethods.card.cvv;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

public interface CardCvvNavigation extends NavigationEvent {

    public static final class Continue implements CardCvvNavigation {
        public static final Continue INSTANCE = new Continue();

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof Continue) && true;
        }

        public int hashCode() {
            // The hash is constant because every Continue equals every other, keeping it
            // consistent with equals above.
            return -886562686;
        }

        public String toString() {
            return "Continue";
        }
    }
}
