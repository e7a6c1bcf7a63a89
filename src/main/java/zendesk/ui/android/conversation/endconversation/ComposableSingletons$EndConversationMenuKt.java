/*
 * Holds the four composable lambdas of this package as static fields, each wrapping one singleton
 * Function2 under the key that lambda traces with. The two surface lambdas reach their menu
 * content through the getters here: key 834621971 holds the menu with both flags false, and
 * -372337481 holds the menu with the sixth flag true.
 */
package zendesk.ui.android.conversation.endconversation;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$EndConversationMenuKt {
    public static final ComposableSingletons$EndConversationMenuKt INSTANCE = new ComposableSingletons$EndConversationMenuKt();
    /**
     * The false argument creates an untracked instance, and each field is created once when the
     * class loads.
     */
    public static Function2 lambda$834621971 = ComposableLambdaKt.composableLambdaInstance(834621971, false, ComposableSingletons$EndConversationMenuKt$lambda$834621971$1.INSTANCE);
    public static Function2 _lambda$_1101016648 = ComposableLambdaKt.composableLambdaInstance(-1101016648, false, ComposableSingletons$EndConversationMenuKt$1.INSTANCE);
    public static Function2 _lambda$_372337481 = ComposableLambdaKt.composableLambdaInstance(-372337481, false, ComposableSingletons$EndConversationMenuKt$3.INSTANCE);
    public static Function2 _lambda$_1835851406 = ComposableLambdaKt.composableLambdaInstance(-1835851406, false, ComposableSingletons$EndConversationMenuKt$2.INSTANCE);

    /**
     * Returns the lambda built from ComposableSingletons$EndConversationMenuKt$1, the surface
     * around the 834621971 menu.
     */
    public final Function2 getLambda$_1101016648$zendesk_ui_ui_android() {
        return _lambda$_1101016648;
    }

    /**
     * Read by the -1835851406 surface lambda as its content.
     */
    public final Function2 getLambda$_372337481$zendesk_ui_ui_android() {
        return _lambda$_372337481;
    }

    public final Function2 getLambda$_1835851406$zendesk_ui_ui_android() {
        return _lambda$_1835851406;
    }

    /**
     * Read by the -1101016648 surface lambda as its content.
     */
    public final Function2 getLambda$834621971$zendesk_ui_ui_android() {
        return lambda$834621971;
    }
}
