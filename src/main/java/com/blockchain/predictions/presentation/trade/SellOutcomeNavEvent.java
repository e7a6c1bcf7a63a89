/*
 * Mirrors the buy-side events for the sell-outcome screen: a dismiss event and an order-placed
 * event, both as NavigationEvent subtypes. Each is a data-free final class with a singleton
 * INSTANCE whose equals holds for any object of the same class, so a receiver can match on type
 * alone.
 */
package com.blockchain.predictions.presentation.trade;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

public interface SellOutcomeNavEvent extends NavigationEvent {

    public static final class Dismiss implements SellOutcomeNavEvent {
        /**
         * Shared instance; since the class holds no state, one object serves every dismissal.
         */
        public static final SellOutcomeNavEvent.Dismiss INSTANCE = new SellOutcomeNavEvent.Dismiss();

        public java.lang.String toString() {
            return "Dismiss";
        }

        public int hashCode() {
            // Any fixed number satisfies the equals contract here because every Dismiss equals
            // every other.
            return -17039988;
        }

        public boolean equals(java.lang.Object other) {
            if (this == other) {
                return true;
            }
            // A null or any other event type, including BuyOutcomeNavEvent.Dismiss, fails this
            // test and yields false.
            if (!(other instanceof SellOutcomeNavEvent.Dismiss)) {
                return false;
            }
            return true;
        }
    }

    public static final class OrderPlaced implements SellOutcomeNavEvent {
        public static final SellOutcomeNavEvent.OrderPlaced INSTANCE = new SellOutcomeNavEvent.OrderPlaced();

        public java.lang.String toString() {
            return "OrderPlaced";
        }

        public int hashCode() {
            // Fixed hash matching the class-only equality below.
            return -1410301139;
        }

        public boolean equals(java.lang.Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SellOutcomeNavEvent.OrderPlaced)) {
                return false;
            }
            return true;
        }
    }
}
