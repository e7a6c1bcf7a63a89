/*
 * Defines the intents a sheet can send to its model: continue selling with a prompt type, or pick
 * Earn or Swap. ContinueSelling carries data and compares by its prompt type, while Earn and Swap
 * hold no state and are reached as singletons through INSTANCE behind private constructors.
 */
package com.blockchain.coinview.presentation.swapearninstead;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.transactions.upsell.swapearn.PromptType;

public interface SwapOrEarnInsteadOfSellSheetIntent extends Intent<SwapOrEarnInsteadOfSellSheetModelState> {

    public static final class ContinueSelling implements SwapOrEarnInsteadOfSellSheetIntent {
        public final PromptType promptType;

        public ContinueSelling(PromptType promptType) {
            this.promptType = promptType;
        }

        public final PromptType getPromptType() {
            return this.promptType;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ContinueSelling)) {
                return false;
            }
            // Two instances are equal when they hold the same promptType reference.
            return this.promptType == ((ContinueSelling) obj).promptType;
        }

        public int hashCode() {
            // Hashes only promptType, which keeps it consistent with equals; a null promptType
            // would make this throw NullPointerException.
            return this.promptType.hashCode();
        }

        public String toString() {
            return "ContinueSelling(promptType=" + this.promptType + ")";
        }
    }

    public static final class Earn implements SwapOrEarnInsteadOfSellSheetIntent {
        public static final Earn INSTANCE = new Earn();

        private Earn() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Any Earn equals any other, and the fixed hash below keeps hashCode consistent with
            // that.
            return obj instanceof Earn;
        }

        public int hashCode() {
            return 278726856;
        }

        public String toString() {
            return "Earn";
        }
    }

    public static final class Swap implements SwapOrEarnInsteadOfSellSheetIntent {
        public static final Swap INSTANCE = new Swap();

        private Swap() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Any Swap equals any other, and the constant hash keeps hashCode consistent with
            // that.
            return obj instanceof Swap;
        }

        public int hashCode() {
            return 279164547;
        }

        public String toString() {
            return "Swap";
        }
    }
}
