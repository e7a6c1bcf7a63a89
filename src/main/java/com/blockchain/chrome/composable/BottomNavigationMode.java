package com.blockchain.chrome.composable;

import com.blockchain.walletmode.WalletMode;

import kotlin.NoWhenBranchMatchedException;

public interface BottomNavigationMode {
    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }

        /**
         * Only non-custodial maps to Wallet and only custodial maps to Trading. Predictions is
         * never returned here, and any other value throws.
         */
        public final BottomNavigationMode forWalletMode(WalletMode walletMode) {
            switch (walletMode) {
                case NON_CUSTODIAL:
                    return Wallet.INSTANCE;
                case CUSTODIAL:
                    return Trading.INSTANCE;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Singleton. equals accepts any Predictions instance, so comparisons do not depend on
     * identity.
     */
    public static final class Predictions implements BottomNavigationMode {
        public static final Predictions INSTANCE = new Predictions();

        private Predictions() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Predictions;
        }

        public int hashCode() {
            // A fixed hash stays consistent with equals, because every Predictions instance
            // compares equal.
            return -546234318;
        }

        public String toString() {
            return "Predictions";
        }
    }

    /**
     * Singleton with a fixed hash, following the same equality rule as Predictions.
     */
    public static final class Trading implements BottomNavigationMode {
        public static final Trading INSTANCE = new Trading();

        private Trading() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Trading;
        }

        public int hashCode() {
            return 1310769807;
        }

        public String toString() {
            return "Trading";
        }
    }

    /**
     * Singleton with a fixed hash, following the same equality rule as Predictions.
     */
    public static final class Wallet implements BottomNavigationMode {
        public static final Wallet INSTANCE = new Wallet();

        private Wallet() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Wallet;
        }

        public int hashCode() {
            return -1688309557;
        }

        public String toString() {
            return "Wallet";
        }
    }
}
