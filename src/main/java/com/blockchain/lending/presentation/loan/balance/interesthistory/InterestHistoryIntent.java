package com.blockchain.lending.presentation.loan.balance.interesthistory;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

public interface InterestHistoryIntent extends Intent {

    final class LoadNextPage implements InterestHistoryIntent {
        public static final InterestHistoryIntent.LoadNextPage INSTANCE = new InterestHistoryIntent.LoadNextPage();

        @Override
        public boolean isValidFor(ModelState state) {
            // Throws ClassCastException if the model state is not an InterestHistoryModelState.
            return isValidFor((InterestHistoryModelState) state);
        }

        public boolean isValidFor(InterestHistoryModelState state) {
            // Rejects paging while a page request is in flight or after the last page. This way
            // repeated scroll events cannot start overlapping or empty loads.
            return !state.isLoadingNextPage() && !state.getHasReachedEnd();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof InterestHistoryIntent.LoadNextPage)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1728458488;
        }

        @Override
        public String toString() {
            return "LoadNextPage";
        }
    }
}
