/*
 * Keeps the black option-button body as one shared instance, wrapped with
 * ComposableLambdaKt.composableLambdaInstance under the same key that body traces with.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$OptionButtonKt {
    public static final ComposableSingletons$OptionButtonKt INSTANCE = new ComposableSingletons$OptionButtonKt();
    public static Function2 _lambda$_1790451104 = ComposableLambdaKt.composableLambdaInstance(-1790451104, false, ComposableSingletons$OptionButtonKt$1.INSTANCE);

    /**
     * Returns the one shared wrapper built at class load.
     */
    public final Function2 getLambda$_1790451104$zendesk_ui_ui_android() {
        return _lambda$_1790451104;
    }
}
