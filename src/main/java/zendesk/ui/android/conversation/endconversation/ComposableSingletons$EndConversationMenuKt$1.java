/*
 * Composable lambda that wraps, in a default Material Surface, the singleton menu preview lambda
 * stored under key 834621971. It is registered by the holder class in this package under key
 * -1101016648.
 */
package zendesk.ui.android.conversation.endconversation;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$EndConversationMenuKt$1 implements Function2 {
    public static final ComposableSingletons$EndConversationMenuKt$1 INSTANCE = new ComposableSingletons$EndConversationMenuKt$1();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the flags show nothing changed and the composer may skip, it returns without
        // emitting the surface.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1101016648, i, -1, "zendesk.ui.android.conversation.endconversation.ComposableSingletons$EndConversationMenuKt.lambda$-1101016648.<anonymous> (EndConversationMenu.kt:354)");
        }
        // Every Surface argument is left at its default through mask 127. The flag constant covers
        // the content lambda passed last.
        SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0.0f, 0.0f, null, ComposableSingletons$EndConversationMenuKt.INSTANCE.getLambda$834621971$zendesk_ui_ui_android(), composer, 12582912, 127);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
