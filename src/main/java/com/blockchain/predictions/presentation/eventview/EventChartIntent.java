package com.blockchain.predictions.presentation.eventview;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval;

/**
 * Intents accepted by the event chart model.
 */
public interface EventChartIntent extends Intent {

    public final class LoadHistory implements EventChartIntent {
        public static final LoadHistory INSTANCE = new LoadHistory();

        @Override
        public boolean isValidFor(ModelState modelState) {
            // This bridge casts the state, so passing any ModelState other than
            // EventChartModelState throws ClassCastException.
            return isValidFor((EventChartModelState) modelState);
        }

        public boolean isValidFor(EventChartModelState modelState) {
            // No extra rule is added; validity is left to the Intent default.
            return EventChartIntent.super.isValidFor(modelState);
        }

        /**
         * The private constructor makes INSTANCE the only LoadHistory.
         */
        private LoadHistory() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EventChartIntent.LoadHistory)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // The hash is fixed because every LoadHistory is equal to every other.
            return -1478040212;
        }

        @Override
        public String toString() {
            return "LoadHistory";
        }
    }

    public final class SelectInterval implements EventChartIntent {
        public final PriceHistoryInterval interval;

        public final PriceHistoryInterval getInterval() {
            return this.interval;
        }

        public SelectInterval(PriceHistoryInterval interval) {
            this.interval = interval;
        }

        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((EventChartModelState) modelState);
        }

        public boolean isValidFor(EventChartModelState modelState) {
            return EventChartIntent.super.isValidFor(modelState);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof EventChartIntent.SelectInterval)) return false;
            EventChartIntent.SelectInterval that = (EventChartIntent.SelectInterval) other;
            // Intervals are compared by identity; two null intervals count as equal.
            return this.interval == that.interval;
        }

        @Override
        public int hashCode() {
            // Interval must not be null: hashCode dereferences it.
            return this.interval.hashCode();
        }

        @Override
        public String toString() {
            return "SelectInterval(interval=" + this.interval + ")";
        }
    }
}
