package com.blockchain.earn.savings.detail.fixedterm;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EarnFixedTermDetailNavigationEvent extends NavigationEvent {
    /**
     * This event carries the resulting flag. Two events compare equal only when enabled matches,
     * so AutoRenewUpdated(true) never equals AutoRenewUpdated(false).
     */
    public static final class AutoRenewUpdated implements EarnFixedTermDetailNavigationEvent {
        public final boolean enabled;

        public AutoRenewUpdated(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof AutoRenewUpdated) {
                    AutoRenewUpdated other = (AutoRenewUpdated)obj;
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
            return Boolean.hashCode(this.enabled);
        }

        @NotNull
        @Override
        public String toString() {
            return "AutoRenewUpdated(enabled=" + this.enabled + ")";
        }
    }

    /**
     * Unlike AutoRenewUpdated, this event carries no flag, and equality is by type only.
     */
    public static final class AutoRenewFailed implements EarnFixedTermDetailNavigationEvent {
        public static final EarnFixedTermDetailNavigationEvent.AutoRenewFailed INSTANCE = new EarnFixedTermDetailNavigationEvent.AutoRenewFailed();

        public AutoRenewFailed() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof AutoRenewFailed;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps the equals/hashCode contract for an equality that checks only
            // the type.
            return 295499047;
        }

        @NotNull
        @Override
        public String toString() {
            return "AutoRenewFailed";
        }
    }
}
