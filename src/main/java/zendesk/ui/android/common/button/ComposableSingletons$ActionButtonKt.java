/*
 * Holds the four sample button bodies as shared composable lambda instances, each created once at
 * class load and exposed through a getter.
 */
package zendesk.ui.android.common.button;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ActionButtonKt {
    /**
     * INSTANCE is the holder object, but the lambdas are static fields, so the getters read class
     * state rather than instance state.
     */
    public static final ComposableSingletons$ActionButtonKt INSTANCE = new ComposableSingletons$ActionButtonKt();
    /**
     * Each wrapper uses the same key as its body's traceEventStart and passes false as the tracked
     * flag.
     */
    public static Function2 _lambda$_1052655530 = ComposableLambdaKt.composableLambdaInstance(-1052655530, false, ComposableSingletons$ActionButtonKt$1.INSTANCE);
    public static Function2 _lambda$_1656087438 = ComposableLambdaKt.composableLambdaInstance(-1656087438, false, ComposableSingletons$ActionButtonKt$2.INSTANCE);
    public static Function2 _lambda$_1748696214 = ComposableLambdaKt.composableLambdaInstance(-1748696214, false, ComposableSingletons$ActionButtonKt$3.INSTANCE);
    public static Function2 lambda$1996726377 = ComposableLambdaKt.composableLambdaInstance(1996726377, false, ComposableSingletons$ActionButtonKt$lambda$1996726377$1.INSTANCE);

    public final Function2 getLambda$_1052655530$zendesk_ui_ui_android() {
        return _lambda$_1052655530;
    }

    public final Function2 getLambda$_1656087438$zendesk_ui_ui_android() {
        return _lambda$_1656087438;
    }

    public final Function2 getLambda$_1748696214$zendesk_ui_ui_android() {
        return _lambda$_1748696214;
    }

    public final Function2 getLambda$1996726377$zendesk_ui_ui_android() {
        return lambda$1996726377;
    }
}
