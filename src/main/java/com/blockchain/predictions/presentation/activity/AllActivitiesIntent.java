/*
 * Defines the intents the all-activities screen sends to its model: selecting, loading more for or
 * retrying a tab, and refreshing everything. Each tab-bearing intent holds one ActivityTab and
 * takes equality from that tab alone, compared by reference. Refresh is a stateless singleton
 * whose instances all compare equal.
 */
package com.blockchain.predictions.presentation.activity;

import com.blockchain.commonarch.presentation.mviv2.Intent;

/** User interactions on the all-activities screen. */
public interface AllActivitiesIntent extends Intent<AllActivitiesModelState> {

    /** Select [tab]. */
    final class SelectTab implements AllActivitiesIntent {
        public final ActivityTab tab;

        public SelectTab(ActivityTab tab) {
            this.tab = tab;
        }

        public final ActivityTab getTab() {
            return tab;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SelectTab)) {
                return false;
            }
            SelectTab tab = (SelectTab) o;
            // The local named tab shadows the field, so this.tab reads the field and tab.tab reads
            // the other intent's field; == compares the two by reference.
            return this.tab == tab.tab;
        }

        @Override
        public int hashCode() {
            // Hashes only the tab, consistent with equals; a null tab makes this throw
            // NullPointerException.
            return tab.hashCode();
        }

        @Override
        public String toString() {
            return "SelectTab(tab=" + tab + ")";
        }
    }

    /** Load more items for [tab]. */
    final class LoadMore implements AllActivitiesIntent {
        public final ActivityTab tab;

        public LoadMore(ActivityTab tab) {
            this.tab = tab;
        }

        public final ActivityTab getTab() {
            return tab;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Rejects other intent types, so a LoadMore and a SelectTab for the same tab never
            // compare equal.
            if (!(o instanceof LoadMore)) {
                return false;
            }
            LoadMore more = (LoadMore) o;
            return tab == more.tab;
        }

        @Override
        public int hashCode() {
            return tab.hashCode();
        }

        @Override
        public String toString() {
            return "LoadMore(tab=" + tab + ")";
        }
    }

    /** Retry loading [tab]. */
    final class Retry implements AllActivitiesIntent {
        public final ActivityTab tab;

        public Retry(ActivityTab tab) {
            this.tab = tab;
        }

        public final ActivityTab getTab() {
            return tab;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Retry)) {
                return false;
            }
            Retry retry = (Retry) o;
            return tab == retry.tab;
        }

        @Override
        public int hashCode() {
            return tab.hashCode();
        }

        @Override
        public String toString() {
            return "Retry(tab=" + tab + ")";
        }
    }

    /** Refresh the activities. */
    final class Refresh implements AllActivitiesIntent {
        /**
         * Shared instance; Refresh carries no data, so one object serves every refresh.
         */
        public static final Refresh INSTANCE = new Refresh();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Refresh)) {
                return false;
            }
            // Every Refresh equals every other, matching the constant hash below.
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value keeps hashCode consistent with equals, since all Refresh objects are
            // equal.
            return -9073835;
        }

        @Override
        public String toString() {
            return "Refresh";
        }
    }
}
