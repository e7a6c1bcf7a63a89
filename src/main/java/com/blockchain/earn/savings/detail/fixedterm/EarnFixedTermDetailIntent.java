package com.blockchain.earn.savings.detail.fixedterm;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Intents here are bound to EarnFixedTermDetailModelState. This LoadData is a different type from
 * the checkout LoadData, so the two never compare equal.
 */
public interface EarnFixedTermDetailIntent extends Intent<EarnFixedTermDetailModelState> {
    public static final class LoadData implements EarnFixedTermDetailIntent {
        public static final EarnFixedTermDetailIntent.LoadData INSTANCE = new EarnFixedTermDetailIntent.LoadData();

        public LoadData() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return this == obj || obj instanceof LoadData;
        }

        @Override
        public int hashCode() {
            return 1833836342;
        }

        @NotNull
        @Override
        public String toString() {
            return "LoadData";
        }
    }

    public static final class AutoRenewToggled implements EarnFixedTermDetailIntent {
        /**
         * This is the only field used in equals, hashCode and toString. Two toggles with the same
         * value give equal intents.
         */
        public final boolean checked;

        public AutoRenewToggled(boolean checked) {
            this.checked = checked;
        }

        public final boolean getChecked() {
            return this.checked;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof AutoRenewToggled) {
                    EarnFixedTermDetailIntent.AutoRenewToggled other = (EarnFixedTermDetailIntent.AutoRenewToggled)obj;
                    if (this.checked == other.checked) {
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
            // The same rule as the other boolean events applies: true hashes to 1231 and false to
            // 1237.
            return Boolean.hashCode(this.checked);
        }

        @NotNull
        @Override
        public String toString() {
            return "AutoRenewToggled(checked=" + this.checked + ")";
        }
    }
}
