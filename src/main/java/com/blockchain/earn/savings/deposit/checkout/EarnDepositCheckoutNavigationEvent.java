package com.blockchain.earn.savings.deposit.checkout;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EarnDepositCheckoutNavigationEvent extends NavigationEvent {
    /**
     * This event carries no data. equals checks only the type, so any instance equals any other,
     * and INSTANCE need not be the one compared against.
     */
    public static final class OpenStatus implements EarnDepositCheckoutNavigationEvent {
        public static final EarnDepositCheckoutNavigationEvent.OpenStatus INSTANCE = new EarnDepositCheckoutNavigationEvent.OpenStatus();

        public OpenStatus() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof OpenStatus;
        }

        @Override
        public int hashCode() {
            return 1004832982;
        }

        @NotNull
        @Override
        public String toString() {
            return "OpenStatus";
        }
    }
}
