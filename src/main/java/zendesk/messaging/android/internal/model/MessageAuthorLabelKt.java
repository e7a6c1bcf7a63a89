/*
 * Builds the display text for a message author label by dispatching on its subtype; AI labels go
 * through a helper that chooses between two string resources.
 */
package zendesk.messaging.android.internal.model;

import a.a.a.b.b.a$$ExternalSyntheticBUOutline0;

import android.content.Context;

import zendesk.ui.android.R$string;

public abstract class MessageAuthorLabelKt {
    public static final String toDisplayText(MessageAuthorLabel messageAuthorLabel, Context context) {
        if (messageAuthorLabel instanceof MessageAuthorLabel.AiLabel) {
            return aiLabelText(context, ((MessageAuthorLabel.AiLabel) messageAuthorLabel).getAuthorDisplayName());
        }
        if (!(messageAuthorLabel instanceof MessageAuthorLabel.NonAiLabel)) {
            // Unknown label type: no matching branch
            a$$ExternalSyntheticBUOutline0.m();
            return null;
        }
        return ((MessageAuthorLabel.NonAiLabel) messageAuthorLabel).getAuthorDisplayName();
    }

    public static final String aiLabelText(Context context, String str) {
        // str must be non-null; an empty name gives the generic AI label, while a name such as
        // "Ava" becomes the format argument of the author-specific resource.
        if (str.length() == 0) {
            String string = context.getString(R$string.zuia_ai_label);
            return string;
        }
        String string2 = context.getString(R$string.zuia_author_ai_label, str);
        return string2;
    }
}
