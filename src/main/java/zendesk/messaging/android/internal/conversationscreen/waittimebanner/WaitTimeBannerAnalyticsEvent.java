/*
 * Closed set of two analytics events for the wait-time banner, one for an agent being assigned and
 * one for a conversation being queued. Each is a stateless singleton reached through INSTANCE,
 * with value-style equality, a fixed hash code and its own name as its string form.
 */
package zendesk.messaging.android.internal.conversationscreen.waittimebanner;

public interface WaitTimeBannerAnalyticsEvent {

    public final class TrackAgentAssigned implements WaitTimeBannerAnalyticsEvent {

        public static final TrackAgentAssigned INSTANCE = new TrackAgentAssigned();

        private TrackAgentAssigned() {
        }

        public boolean equals(Object obj) {
            // Any instance of this class counts as equal, which fits a class holding no state.
            return this == obj || (obj instanceof TrackAgentAssigned);
        }

        public int hashCode() {
            // A fixed hash keeps hashCode consistent with equals, since every equal object returns
            // this same value.
            return 1058558589;
        }

        public String toString() {
            return "TrackAgentAssigned";
        }
    }

    public final class TrackAgentQueued implements WaitTimeBannerAnalyticsEvent {

        public static final TrackAgentQueued INSTANCE = new TrackAgentQueued();

        private TrackAgentQueued() {
        }

        public boolean equals(Object obj) {
            return this == obj || (obj instanceof TrackAgentQueued);
        }

        public int hashCode() {
            // Same fixed-hash rule as the assigned event, with its own constant.
            return -1930449438;
        }

        public String toString() {
            return "TrackAgentQueued";
        }
    }
}
