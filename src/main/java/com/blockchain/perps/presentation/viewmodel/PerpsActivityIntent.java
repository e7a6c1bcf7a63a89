package com.blockchain.perps.presentation.viewmodel;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

/**
 * Intents of the perps activity screen; LoadFilters is a data-free singleton, while LoadData and
 * LoadMore each carry a non-null filter.
 */
public interface PerpsActivityIntent extends Intent {

    final class LoadFilters implements PerpsActivityIntent {

        public static final PerpsActivityIntent.LoadFilters INSTANCE = new PerpsActivityIntent.LoadFilters();

        @Override
        public String toString() {
            return "LoadFilters";
        }

        /**
         * Casts to PerpsActivityModelState, so another state type throws ClassCastException.
         */
        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((PerpsActivityModelState) modelState);
        }

        public boolean isValidFor(PerpsActivityModelState perpsActivityModelState) {
            return PerpsActivityIntent.super.isValidFor(perpsActivityModelState);
        }

        /**
         * A fixed hash, consistent with type-only equality.
         */
        @Override
        public int hashCode() {
            return -2112601937;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof LoadFilters;
        }
    }

    final class LoadData implements PerpsActivityIntent {

        public final PerpsActivityFilter filter;

        public LoadData(PerpsActivityFilter filter) {
            // Throws NullPointerException on a null filter, so getFilter never returns null.
            filter.getClass();
            this.filter = filter;
        }

        public final PerpsActivityFilter getFilter() {
            return this.filter;
        }

        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((PerpsActivityModelState) modelState);
        }

        /**
         * No extra rule; validity is the Intent default.
         */
        public boolean isValidFor(PerpsActivityModelState perpsActivityModelState) {
            return PerpsActivityIntent.super.isValidFor(perpsActivityModelState);
        }

        @Override
        public String toString() {
            return "LoadData(filter=" + this.filter + ")";
        }

        @Override
        public int hashCode() {
            return this.filter.hashCode();
        }

        /**
         * LoadData and LoadMore with the same filter share a hash but are never equal, because
         * equality checks the class first.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Filters are compared by identity, not by equals.
            return (other instanceof LoadData) && this.filter == ((LoadData) other).filter;
        }
    }

    final class LoadMore implements PerpsActivityIntent {

        public final PerpsActivityFilter filter;

        public LoadMore(PerpsActivityFilter filter) {
            // Throws NullPointerException on a null filter.
            filter.getClass();
            this.filter = filter;
        }

        public final PerpsActivityFilter getFilter() {
            return this.filter;
        }

        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((PerpsActivityModelState) modelState);
        }

        public boolean isValidFor(PerpsActivityModelState perpsActivityModelState) {
            return PerpsActivityIntent.super.isValidFor(perpsActivityModelState);
        }

        @Override
        public String toString() {
            return "LoadMore(filter=" + this.filter + ")";
        }

        @Override
        public int hashCode() {
            return this.filter.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Equal only to a LoadMore holding the same filter instance.
            return (other instanceof LoadMore) && this.filter == ((LoadMore) other).filter;
        }
    }
}
