/*
 * Defines the two navigation events a buy-outcome screen can emit through the shared
 * NavigationEvent type: one to dismiss the screen and one for a placed order. Neither event
 * carries data, so each is a final class with a shared INSTANCE, and its equality, hash and text
 * form depend only on its class.
 */
package com.blockchain.predictions.presentation.trade;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

public interface BuyOutcomeNavEvent extends NavigationEvent {

    public static final class Dismiss implements BuyOutcomeNavEvent {
        /**
         * Callers can emit this singleton; any other Dismiss instance still compares equal to it.
         */
        public static final BuyOutcomeNavEvent.Dismiss INSTANCE = new BuyOutcomeNavEvent.Dismiss();

        public java.lang.String toString() {
            return "Dismiss";
        }

        public int hashCode() {
            // A fixed value keeps hashCode consistent with equals, which treats every Dismiss as
            // equal.
            return -407179642;
        }

        public boolean equals(java.lang.Object other) {
            if (this == other) {
                return true;
            }
            // The instanceof test also rejects null, so equals(null) returns false.
            if (!(other instanceof BuyOutcomeNavEvent.Dismiss)) {
                return false;
            }
            return true;
        }
    }

    public static final class OrderPlaced implements BuyOutcomeNavEvent {
        public static final BuyOutcomeNavEvent.OrderPlaced INSTANCE = new BuyOutcomeNavEvent.OrderPlaced();

        public java.lang.String toString() {
            return "OrderPlaced";
        }

        public int hashCode() {
            // Constant for the same reason as Dismiss: all OrderPlaced objects are equal, so they
            // must hash alike.
            return 1232758567;
        }

        public boolean equals(java.lang.Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BuyOutcomeNavEvent.OrderPlaced)) {
                return false;
            }
            return true;
        }
    }
}
