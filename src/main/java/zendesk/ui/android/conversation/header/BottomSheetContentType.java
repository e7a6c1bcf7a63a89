/*
 * Marks which content a bottom sheet shows, with two singleton variants whose private constructors
 * leave INSTANCE as the only value of each.
 */
package zendesk.ui.android.conversation.header;

public interface BottomSheetContentType {

    final class OptionMenu implements BottomSheetContentType {
        public static final OptionMenu INSTANCE = new OptionMenu();
        private OptionMenu() {}
    }

    final class EndConversationMenu implements BottomSheetContentType {
        public static final EndConversationMenu INSTANCE = new EndConversationMenu();
        private EndConversationMenu() {}
    }
}
