/*
 * Defines the user actions for the all-positions screen: a Refresh singleton, and SelectTab and
 * Retry, which each carry a PositionStatus tab. Each narrows isValidFor to AllPositionsModelState
 * and then defers to the interface's default check. Each also defines equality so that equal
 * actions compare and hash alike.
 */
package com.blockchain.predictions.presentation.positions;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

public interface AllPositionsIntent extends Intent {

    public final class Refresh implements AllPositionsIntent {
        /**
         * This is the only instance, since the constructor is private; equals accepts any Refresh
         * by type and hashCode is a fixed constant, so all Refresh values compare equal.
         */
        public static final Refresh INSTANCE = new Refresh();

        /**
         * Casts to AllPositionsModelState, so passing any other ModelState throws
         * ClassCastException before the default check runs.
         */
        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((AllPositionsModelState) modelState);
        }

        public boolean isValidFor(AllPositionsModelState modelState) {
            return AllPositionsIntent.super.isValidFor(modelState);
        }

        private Refresh() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AllPositionsIntent.Refresh)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 79256083;
        }

        @Override
        public String toString() {
            return "Refresh";
        }
    }

    public final class SelectTab implements AllPositionsIntent {
        public final PositionStatus tab;

        public final PositionStatus getTab() {
            return this.tab;
        }

        public SelectTab(PositionStatus tab) {
            this.tab = tab;
        }

        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((AllPositionsModelState) modelState);
        }

        public boolean isValidFor(AllPositionsModelState modelState) {
            return AllPositionsIntent.super.isValidFor(modelState);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AllPositionsIntent.SelectTab)) return false;
            AllPositionsIntent.SelectTab that = (AllPositionsIntent.SelectTab) other;
            // Compares tabs with ==, by identity, so two SelectTab intents are equal only when
            // they hold the same PositionStatus object or both hold null.
            return this.tab == that.tab;
        }

        @Override
        public int hashCode() {
            // Calls tab.hashCode(), so tab must be non-null whenever the intent is hashed, for
            // example as a map key.
            return this.tab.hashCode();
        }

        @Override
        public String toString() {
            return "SelectTab(tab=" + this.tab + ")";
        }
    }

    public final class Retry implements AllPositionsIntent {
        public final PositionStatus tab;

        public final PositionStatus getTab() {
            return this.tab;
        }

        public Retry(PositionStatus tab) {
            this.tab = tab;
        }

        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((AllPositionsModelState) modelState);
        }

        public boolean isValidFor(AllPositionsModelState modelState) {
            return AllPositionsIntent.super.isValidFor(modelState);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AllPositionsIntent.Retry)) return false;
            AllPositionsIntent.Retry that = (AllPositionsIntent.Retry) other;
            // Uses the same identity rule as SelectTab; a Retry never equals a SelectTab with the
            // same tab, because the instanceof check fails first.
            return this.tab == that.tab;
        }

        @Override
        public int hashCode() {
            return this.tab.hashCode();
        }

        @Override
        public String toString() {
            return "Retry(tab=" + this.tab + ")";
        }
    }
}
