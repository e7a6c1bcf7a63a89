/*
 * Holds the eight sample lambdas as composable lambda instances. Each one is built from the
 * INSTANCE of a matching class in this package, using the same numeric key that class passes to
 * traceEventStart. The four Surface wrappers call the getters here to fetch the four cell
 * renderers, so each wrapper depends on this class being initialised. The getters only return the
 * static fields, and nothing here composes anything.
 */
package zendesk.ui.android.conversations.cell;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationListCellKt {
    /**
     * INSTANCE serves as the receiver for the getters. The fields are static, so any instance
     * would return the same values.
     */
    public static final ComposableSingletons$ConversationListCellKt INSTANCE = new ComposableSingletons$ConversationListCellKt();
    /**
     * Static fields initialise in textual order, but no field reads another one here, because the
     * wrappers fetch their content only when invoked.
     */
    public static Function2 _lambda$_1361653074 = ComposableLambdaKt.composableLambdaInstance(-1361653074, false, ComposableSingletons$ConversationListCellKt$1.INSTANCE);
    public static Function2 _lambda$_1450195117 = ComposableLambdaKt.composableLambdaInstance(-1450195117, false, ComposableSingletons$ConversationListCellKt$2.INSTANCE);
    public static Function2 _lambda$_1527035419 = ComposableLambdaKt.composableLambdaInstance(-1527035419, false, ComposableSingletons$ConversationListCellKt$3.INSTANCE);
    public static Function2 _lambda$_396792054 = ComposableLambdaKt.composableLambdaInstance(-396792054, false, ComposableSingletons$ConversationListCellKt$4.INSTANCE);
    public static Function2 _lambda$_512948406 = ComposableLambdaKt.composableLambdaInstance(-512948406, false, ComposableSingletons$ConversationListCellKt$5.INSTANCE);
    public static Function2 lambda$933306735 = ComposableLambdaKt.composableLambdaInstance(933306735, false, ComposableSingletons$ConversationListCellKt$lambda$933306735$1.INSTANCE);
    public static Function2 lambda$2088899393 = ComposableLambdaKt.composableLambdaInstance(2088899393, false, ComposableSingletons$ConversationListCellKt$lambda$2088899393$1.INSTANCE);
    public static Function2 lambda$106323260 = ComposableLambdaKt.composableLambdaInstance(106323260, false, ComposableSingletons$ConversationListCellKt$lambda$106323260$1.INSTANCE);

    /**
     * This is the content of the Surface emitted by $2.
     */
    public final Function2 getLambda$_1361653074$zendesk_ui_ui_android() {
        return _lambda$_1361653074;
    }

    public final Function2 getLambda$_1450195117$zendesk_ui_ui_android() {
        return _lambda$_1450195117;
    }

    /**
     * This is the content of the Surface emitted by $4.
     */
    public final Function2 getLambda$_1527035419$zendesk_ui_ui_android() {
        return _lambda$_1527035419;
    }

    public final Function2 getLambda$_396792054$zendesk_ui_ui_android() {
        return _lambda$_396792054;
    }

    /**
     * This is the content used by lambda$933306735$1.
     */
    public final Function2 getLambda$_512948406$zendesk_ui_ui_android() {
        return _lambda$_512948406;
    }

    public final Function2 getLambda$106323260$zendesk_ui_ui_android() {
        return lambda$106323260;
    }

    /**
     * This is the content used by lambda$106323260$1.
     */
    public final Function2 getLambda$2088899393$zendesk_ui_ui_android() {
        return lambda$2088899393;
    }

    public final Function2 getLambda$933306735$zendesk_ui_ui_android() {
        return lambda$933306735;
    }
}
