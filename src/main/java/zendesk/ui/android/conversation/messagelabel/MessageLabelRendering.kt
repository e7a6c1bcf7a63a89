/*
 * Wraps a MessageLabelState as the value that MessageLabelView renders.
 */
package zendesk.ui.android.conversation.messagelabel

public class MessageLabelRendering(val state: MessageLabelState = MessageLabelState())
