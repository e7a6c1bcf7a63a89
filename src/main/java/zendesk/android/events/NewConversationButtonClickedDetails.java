/*
 * Carries the source of a new-conversation button click, with equality, hashing and text all based
 * on that one field.
 */
package zendesk.android.events;

public final class NewConversationButtonClickedDetails {
    public final NewConversationSource newConversationSource;

    public NewConversationButtonClickedDetails(NewConversationSource newConversationSource) {
        this.newConversationSource = newConversationSource;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NewConversationButtonClickedDetails)) {
            return false;
        }
        NewConversationButtonClickedDetails newConversationButtonClickedDetails = (NewConversationButtonClickedDetails) other;
        // Two details are equal only when both hold the identical source object, compared with ==.
        return this.newConversationSource == newConversationButtonClickedDetails.newConversationSource;
    }

    public int hashCode() {
        // A null source throws NullPointerException here because the field is hashed without a
        // null check.
        return this.newConversationSource.hashCode();
    }

    public String toString() {
        return "NewConversationButtonClickedDetails(newConversationSource=" + this.newConversationSource + ')';
    }
}
