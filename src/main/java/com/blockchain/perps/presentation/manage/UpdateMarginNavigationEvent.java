package com.blockchain.perps.presentation.manage;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

/**
 * Navigation events of the update-margin screen; both carry no data and are used through their
 * INSTANCE singletons.
 */
public interface UpdateMarginNavigationEvent extends NavigationEvent {

    final class Dismiss implements UpdateMarginNavigationEvent {

        public static final UpdateMarginNavigationEvent.Dismiss INSTANCE = new UpdateMarginNavigationEvent.Dismiss();

        /**
         * Equality is by type alone, so every Dismiss equals INSTANCE.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Dismiss;
        }

        /**
         * A fixed hash keeps equal instances hashing alike, which type-only equality requires.
         */
        @Override
        public int hashCode() {
            return -202988965;
        }

        @Override
        public String toString() {
            return "Dismiss";
        }
    }

    final class TxFailedToast implements UpdateMarginNavigationEvent {

        public static final UpdateMarginNavigationEvent.TxFailedToast INSTANCE = new UpdateMarginNavigationEvent.TxFailedToast();

        /**
         * Equality is by type alone, so every TxFailedToast equals INSTANCE.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof TxFailedToast;
        }

        @Override
        public int hashCode() {
            return 510221783;
        }

        @Override
        public String toString() {
            return "TxFailedToast";
        }
    }
}
