package com.blockchain.earn.savings.deposit.enteramount;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EarnDepositEnterAmountNavigationEvent extends NavigationEvent {
    /**
     * This is a stateless event. equals checks only the type and hashCode is a constant, so every
     * instance, not just INSTANCE, compares equal.
     */
    public static final class OpenCheckout implements EarnDepositEnterAmountNavigationEvent {
        public static final OpenCheckout INSTANCE = new OpenCheckout();

        public OpenCheckout() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof OpenCheckout;
        }

        @Override
        public int hashCode() {
            return -1926467890;
        }

        @NotNull
        @Override
        public String toString() {
            return "OpenCheckout";
        }
    }
}
