/*
 * Declares the intents accepted by an MVI model over UpsellBuyModelState. LoadData and
 * DismissUpsell carry no data, so each is used through its shared INSTANCE. Equality is by type,
 * which keeps equals and the fixed hash codes consistent.
 */
package com.blockchain.crosssell.upsellbuy;

import com.blockchain.commonarch.presentation.mviv2.Intent;

public interface UpsellBuyIntent extends Intent<UpsellBuyModelState> {

    public static final class DismissUpsell implements UpsellBuyIntent {
        public static final DismissUpsell INSTANCE = new DismissUpsell();

        /**
         * Defers to the interface's default validity check, so this intent adds no state-specific
         * rule of its own.
         */
        @Override // com.blockchain.commonarch.presentation.mviv2.Intent
        public boolean isValidFor(UpsellBuyModelState upsellBuyModelState) {
            return UpsellBuyIntent.super.isValidFor(upsellBuyModelState);
        }

        public boolean equals(Object obj) {
            // Any DismissUpsell equals any other, which matches the constant hashCode below.
            return this == obj || (obj instanceof DismissUpsell);
        }

        public int hashCode() {
            return 209426848;
        }

        public String toString() {
            return "DismissUpsell";
        }
    }

    public static final class LoadData implements UpsellBuyIntent {
        public static final LoadData INSTANCE = new LoadData();

        /**
         * Like DismissUpsell, this defers entirely to the default validity check.
         */
        @Override // com.blockchain.commonarch.presentation.mviv2.Intent
        public boolean isValidFor(UpsellBuyModelState upsellBuyModelState) {
            return UpsellBuyIntent.super.isValidFor(upsellBuyModelState);
        }

        public boolean equals(Object obj) {
            return this == obj || (obj instanceof LoadData);
        }

        public int hashCode() {
            return -8523257;
        }

        public String toString() {
            return "LoadData";
        }
    }
}
