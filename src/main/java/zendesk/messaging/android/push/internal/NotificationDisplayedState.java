/*
 * Defines a notification display state type with Idle, a stateless singleton whose equality
 * depends only on its type.
 */
package zendesk.messaging.android.push.internal;

public interface NotificationDisplayedState {

    public static final class Idle implements NotificationDisplayedState {
        public static final Idle INSTANCE = new Idle();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Any Idle instance equals INSTANCE, so the fixed hashCode below stays consistent with
            // equals.
            if (!(other instanceof Idle)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1099557329;
        }

        @Override
        public String toString() {
            return "Idle";
        }
    }
}
