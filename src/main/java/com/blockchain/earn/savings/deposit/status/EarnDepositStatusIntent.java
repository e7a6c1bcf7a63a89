package com.blockchain.earn.savings.deposit.status;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EarnDepositStatusIntent extends Intent<EarnDepositStatusModelState> {
    /**
     * Like the other singletons, this is stateless and equality is by type alone. A newly
     * constructed Retry equals INSTANCE and hashes the same.
     */
    public static final class Retry implements EarnDepositStatusIntent {
        public static final EarnDepositStatusIntent.Retry INSTANCE = new EarnDepositStatusIntent.Retry();

        public Retry() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof Retry;
        }

        @Override
        public int hashCode() {
            return -1380532000;
        }

        @NotNull
        @Override
        public String toString() {
            return "Retry";
        }
    }
}
