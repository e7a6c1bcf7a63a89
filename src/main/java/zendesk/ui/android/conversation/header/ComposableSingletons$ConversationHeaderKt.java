/*
 * Holds every composable body used by the conversation header code as a single shared instance,
 * one per lambda class. In static initialization each field wraps a body's INSTANCE with
 * ComposableLambdaKt.composableLambdaInstance, using the same key that body passes to
 * traceEventStart. Some bodies read other entries back through the getters: four header bodies
 * fetch option-button entries as trailing content, so those entries are initialized when the class
 * loads, before any body runs. Each getter returns its field as it stands, so every caller shares
 * one instance per key.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt {
    /**
     * The instance exists only so the getters can be called; it holds no state of its own.
     */
    public static final ComposableSingletons$ConversationHeaderKt INSTANCE = new ComposableSingletons$ConversationHeaderKt();
    /**
     * Every field follows the same pattern: the numeric key repeats the one in its body's trace
     * call, and the body is that class's singleton INSTANCE. To add an entry, the same key goes in
     * both places.
     */
    public static Function2 _lambda$_1008467405 = ComposableLambdaKt.composableLambdaInstance(-1008467405, false, ComposableSingletons$ConversationHeaderKt$1.INSTANCE);
    public static Function2 _lambda$_1131363789 = ComposableLambdaKt.composableLambdaInstance(-1131363789, false, ComposableSingletons$ConversationHeaderKt$2.INSTANCE);
    public static Function2 _lambda$_1329046496 = ComposableLambdaKt.composableLambdaInstance(-1329046496, false, ComposableSingletons$ConversationHeaderKt$3.INSTANCE);
    /**
     * ComposableSingletons$ConversationHeaderKt$1 reads this option-button entry through its
     * getter as the header's trailing content.
     */
    public static Function2 _lambda$_288292679 = ComposableLambdaKt.composableLambdaInstance(-288292679, false, ComposableSingletons$ConversationHeaderKt$4.INSTANCE);
    public static Function2 _lambda$_820411487 = ComposableLambdaKt.composableLambdaInstance(-820411487, false, ComposableSingletons$ConversationHeaderKt$5.INSTANCE);
    public static Function2 lambda$1058544434 = ComposableLambdaKt.composableLambdaInstance(1058544434, false, ComposableSingletons$ConversationHeaderKt$lambda$1058544434$1.INSTANCE);
    /**
     * The header body ComposableSingletons$ConversationHeaderKt$lambda$808979033$1 reads this
     * option-button entry as its trailing content.
     */
    public static Function2 lambda$1270535955 = ComposableLambdaKt.composableLambdaInstance(1270535955, false, ComposableSingletons$ConversationHeaderKt$lambda$1270535955$1.INSTANCE);
    public static Function2 lambda$1404305553 = ComposableLambdaKt.composableLambdaInstance(1404305553, false, ComposableSingletons$ConversationHeaderKt$lambda$1404305553$1.INSTANCE);
    public static Function2 lambda$1421203673 = ComposableLambdaKt.composableLambdaInstance(1421203673, false, ComposableSingletons$ConversationHeaderKt$lambda$1421203673$1.INSTANCE);
    public static Function2 lambda$19710911 = ComposableLambdaKt.composableLambdaInstance(19710911, false, ComposableSingletons$ConversationHeaderKt$lambda$19710911$1.INSTANCE);
    /**
     * The header body ComposableSingletons$ConversationHeaderKt$lambda$1404305553$1 reads this
     * option-button entry as its trailing content.
     */
    public static Function2 lambda$258175819 = ComposableLambdaKt.composableLambdaInstance(258175819, false, ComposableSingletons$ConversationHeaderKt$lambda$258175819$1.INSTANCE);
    /**
     * The header body ComposableSingletons$ConversationHeaderKt$3 reads this option-button entry
     * as its trailing content.
     */
    public static Function2 lambda$648658010 = ComposableLambdaKt.composableLambdaInstance(648658010, false, ComposableSingletons$ConversationHeaderKt$lambda$648658010$1.INSTANCE);
    public static Function2 lambda$808979033 = ComposableLambdaKt.composableLambdaInstance(808979033, false, ComposableSingletons$ConversationHeaderKt$lambda$808979033$1.INSTANCE);

    /**
     * Getters with a leading underscore in the number return the fields for negative keys, for
     * example key -1008467405 is read through getLambda$_1008467405.
     */
    public final Function2 getLambda$_1008467405$zendesk_ui_ui_android() {
        return _lambda$_1008467405;
    }

    public final Function2 getLambda$_1131363789$zendesk_ui_ui_android() {
        return _lambda$_1131363789;
    }

    public final Function2 getLambda$_1329046496$zendesk_ui_ui_android() {
        return _lambda$_1329046496;
    }

    /**
     * Called from ComposableSingletons$ConversationHeaderKt$1 while it draws.
     */
    public final Function2 getLambda$_288292679$zendesk_ui_ui_android() {
        return _lambda$_288292679;
    }

    public final Function2 getLambda$_820411487$zendesk_ui_ui_android() {
        return _lambda$_820411487;
    }

    public final Function2 getLambda$1058544434$zendesk_ui_ui_android() {
        return lambda$1058544434;
    }

    /**
     * Called from ComposableSingletons$ConversationHeaderKt$lambda$808979033$1 while it draws.
     */
    public final Function2 getLambda$1270535955$zendesk_ui_ui_android() {
        return lambda$1270535955;
    }

    public final Function2 getLambda$1404305553$zendesk_ui_ui_android() {
        return lambda$1404305553;
    }

    public final Function2 getLambda$1421203673$zendesk_ui_ui_android() {
        return lambda$1421203673;
    }

    public final Function2 getLambda$19710911$zendesk_ui_ui_android() {
        return lambda$19710911;
    }

    /**
     * Called from ComposableSingletons$ConversationHeaderKt$lambda$1404305553$1 while it draws.
     */
    public final Function2 getLambda$258175819$zendesk_ui_ui_android() {
        return lambda$258175819;
    }

    /**
     * Called from ComposableSingletons$ConversationHeaderKt$3 while it draws.
     */
    public final Function2 getLambda$648658010$zendesk_ui_ui_android() {
        return lambda$648658010;
    }

    public final Function2 getLambda$808979033$zendesk_ui_ui_android() {
        return lambda$808979033;
    }
}
