package com.blockchain.earn.savings.onboarding;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Completed and Dismissed are distinct types, so they never compare equal even though neither
 * carries data.
 */
public interface EarnOnboardingIntent extends Intent<EarnOnboardingModelState> {
    public static final class Completed implements EarnOnboardingIntent {
        /**
         * Both constructors are public and equals matches by type, so use equals rather than ==
         * when checking for this intent.
         */
        public static final EarnOnboardingIntent.Completed INSTANCE = new EarnOnboardingIntent.Completed();

        public Completed() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof Completed;
        }

        @Override
        public int hashCode() {
            return 1112157697;
        }

        @NotNull
        @Override
        public String toString() {
            return "Completed";
        }
    }

    public static final class Dismissed implements EarnOnboardingIntent {
        public static final EarnOnboardingIntent.Dismissed INSTANCE = new EarnOnboardingIntent.Dismissed();

        public Dismissed() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof Dismissed;
        }

        @Override
        public int hashCode() {
            return -1620411297;
        }

        @NotNull
        @Override
        public String toString() {
            return "Dismissed";
        }
    }
}
