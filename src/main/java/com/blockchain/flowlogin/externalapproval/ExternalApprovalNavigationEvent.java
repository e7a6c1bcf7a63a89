package com.blockchain.flowlogin.externalapproval;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;

import org.jetbrains.annotations.NotNull;

public interface ExternalApprovalNavigationEvent extends NavigationEvent {

    /**
     * Stateless event, shared through INSTANCE. Every Close is equal to every other, which is why
     * the hash below is a constant.
     */
    public static final class Close implements ExternalApprovalNavigationEvent {
        public static final ExternalApprovalNavigationEvent.Close INSTANCE;

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ExternalApprovalNavigationEvent.Close) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @NotNull
        public String toString() {
            return "Close";
        }

        public int hashCode() {
            // A fixed value keeps the hash consistent with equals, since all Close objects compare
            // equal.
            return 1316446466;
        }

        static {
            // Built once during class initialisation.
            ExternalApprovalNavigationEvent.Close instance = new ExternalApprovalNavigationEvent.Close();
            INSTANCE = instance;
        }
    }

    public static final class CloseWithResult implements ExternalApprovalNavigationEvent {
        @NotNull
        public final ExternalApprovalResult result;

        public CloseWithResult( ExternalApprovalResult result) {
            super();
            this.result = result;
        }

        public boolean equals( Object other) {
            if (this != other) {
                if (other instanceof ExternalApprovalNavigationEvent.CloseWithResult) {
                    ExternalApprovalNavigationEvent.CloseWithResult event = (ExternalApprovalNavigationEvent.CloseWithResult)other;
                    // The result is compared by reference, so two events are equal only when they
                    // hold the same result instance.
                    if (this.result == event.result) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            // The hash depends on result alone, matching equals.
            return this.result.hashCode();
        }

        @NotNull
        public String toString() {
            StringBuilder builder = new StringBuilder();
            StringBuilder part = builder.append("CloseWithResult(result=");
            ExternalApprovalResult result = this.result;
            part.append(result);
            part = builder.append(')');
            String text = part.toString();
            return text;
        }
    }
}
