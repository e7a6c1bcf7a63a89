package com.blockchain.lending.presentation.loan.borrow.eligibility;

/**
 * Submission outcome, always one of three stateless singletons.
 */
public interface SubmissionStatus {

    /**
     * Any Error instance equals INSTANCE because equality checks only the type.
     */
    public static final class Error implements SubmissionStatus {
        public static final Error INSTANCE = new Error();
        public String toString() {
            return "Error";
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Error;
        }

        /**
         * Each status has its own fixed hash, matching equality by type alone.
         */
        public int hashCode() {
            return 896808192;
        }
    }

    /**
     * Like Error and Success, carries no data beyond its type.
     */
    public static final class Submitting implements SubmissionStatus {
        public static final Submitting INSTANCE = new Submitting();
        public String toString() {
            return "Submitting";
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Submitting;
        }

        public int hashCode() {
            return -1407942898;
        }
    }

    public static final class Success implements SubmissionStatus {
        public static final Success INSTANCE = new Success();
        public String toString() {
            return "Success";
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Success;
        }

        public int hashCode() {
            return -1843936005;
        }
    }
}
