package com.blockchain.earn.savings.onboarding;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EarnOnboardingNavEvent extends NavigationEvent {
    /**
     * Close is stateless: equals checks only the type and hashCode is constant, so any Close
     * instance equals INSTANCE.
     */
    public static final class Close implements EarnOnboardingNavEvent {
        public static final EarnOnboardingNavEvent.Close INSTANCE = new EarnOnboardingNavEvent.Close();

        public Close() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof Close;
        }

        @Override
        public int hashCode() {
            return 1890227977;
        }

        @NotNull
        @Override
        public String toString() {
            return "Close";
        }
    }
}
