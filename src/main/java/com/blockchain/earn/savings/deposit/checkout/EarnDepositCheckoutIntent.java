package com.blockchain.earn.savings.deposit.checkout;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every intent here is bound to EarnDepositCheckoutModelState through the Intent type parameter.
 */
public interface EarnDepositCheckoutIntent extends Intent<EarnDepositCheckoutModelState> {
    public static final class LoadData implements EarnDepositCheckoutIntent {
        /**
         * The constructor stays public, so other instances can exist. equals matches by type, so
         * compare with equals rather than ==.
         */
        public static final EarnDepositCheckoutIntent.LoadData INSTANCE = new EarnDepositCheckoutIntent.LoadData();

        public LoadData() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof LoadData;
        }

        @Override
        public int hashCode() {
            // This is a fixed value because all instances are equal by type, so they must share
            // one hash.
            return 1356114000;
        }

        @NotNull
        @Override
        public String toString() {
            return "LoadData";
        }
    }

    public static final class Confirm implements EarnDepositCheckoutIntent {
        public static final EarnDepositCheckoutIntent.Confirm INSTANCE = new EarnDepositCheckoutIntent.Confirm();

        public Confirm() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof Confirm;
        }

        @Override
        public int hashCode() {
            return -173035488;
        }

        @NotNull
        @Override
        public String toString() {
            return "Confirm";
        }
    }

    public static final class AutoRenewChanged implements EarnDepositCheckoutIntent {
        /**
         * Equality and hash depend only on this flag, so two events with the same value are
         * interchangeable.
         */
        public final boolean enabled;

        public AutoRenewChanged(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof AutoRenewChanged) {
                    AutoRenewChanged other = (AutoRenewChanged)obj;
                    if (this.enabled == other.enabled) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false, so the two states hash
            // apart.
            return Boolean.hashCode(this.enabled);
        }

        @NotNull
        @Override
        public String toString() {
            return "AutoRenewChanged(enabled=" + this.enabled + ")";
        }
    }
}
