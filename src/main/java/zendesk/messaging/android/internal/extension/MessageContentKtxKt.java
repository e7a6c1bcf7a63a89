/*
 * Decides whether a message action or a message content should span the full width of its row. The
 * content overload classifies most MessageContent subtypes directly, but an upload depends on its
 * MIME type and a text depends on its actions, which it checks with the action overload.
 */
package zendesk.messaging.android.internal.extension;

import a.a.a.b.b.a$$ExternalSyntheticBUOutline0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import zendesk.conversationkit.android.model.MessageAction;
import zendesk.conversationkit.android.model.MessageContent;

public abstract class MessageContentKtxKt {
    /**
     * Buy, link, postback and web-view actions count as full width, while location-request, reply
     * and share actions do not.
     */
    public static final boolean isFullWidth(MessageAction messageAction) {
        if ((messageAction instanceof MessageAction.Buy) || (messageAction instanceof MessageAction.Link) || (messageAction instanceof MessageAction.Postback) || (messageAction instanceof MessageAction.WebView)) {
            return true;
        }
        if ((messageAction instanceof MessageAction.LocationRequest) || (messageAction instanceof MessageAction.Reply) || (messageAction instanceof MessageAction.Share)) {
            return false;
        }
        // An action of any other subtype, or a null action, matches no branch and ends here as not
        // full width.
        a$$ExternalSyntheticBUOutline0.m();
        return false;
    }

    public static final boolean isFullWidth(MessageContent messageContent) {
        messageContent.getClass();
        if ((messageContent instanceof MessageContent.Form) || (messageContent instanceof MessageContent.FormResponse) || (messageContent instanceof MessageContent.Carousel) || (messageContent instanceof MessageContent.Image)) {
            return true;
        }
        if ((messageContent instanceof MessageContent.File) || (messageContent instanceof MessageContent.Unsupported)) {
            return false;
        }
        // An upload is full width only when it holds an image, matching how Image content is
        // treated.
        if (messageContent instanceof MessageContent.FileUpload) {
            return ((MessageContent.FileUpload) messageContent).isImageMimeType();
        }
        if (!(messageContent instanceof MessageContent.Text)) {
            a$$ExternalSyntheticBUOutline0.m();
            return false;
        }
        List actions = ((MessageContent.Text) messageContent).getActions();
        // A text with no actions list wraps its content.
        if (actions == null) {
            return false;
        }
        // Text is full width when at least one of its actions is
        Collection fullWidthActions = new ArrayList<>();
        for (Object action : actions) {
            if (isFullWidth((MessageAction) action)) {
                fullWidthActions.add(action);
            }
        }
        // For example, a text with one Reply and one Link action collects the Link, so the list is
        // non-empty and the text is full width; with only Reply actions the list stays empty and
        // it is not.
        return !fullWidthActions.isEmpty();
    }
}
