/*
 * Draws the conversation header with a short title, no subtitle, the image string "invalid-image"
 * and an option button as trailing content. The button is the registry entry backed by
 * ComposableSingletons$ConversationHeaderKt$lambda$1270535955$1. The boxed invoke unboxes its
 * arguments for the typed invoke. The typed invoke skips when allowed, or reads three Material
 * colors, remembers a no-op click handler and draws the header.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$lambda$808979033$1 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$lambda$808979033$1 INSTANCE = new ComposableSingletons$ConversationHeaderKt$lambda$808979033$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // A changed value whose low two bits are 2, with a skipping composer, leaves the earlier
        // output in place.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The trace key matches the one the registry passes when it wraps this body as
            // lambda$808979033.
            ComposerKt.traceEventStart(808979033, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$808979033.<anonymous> (ConversationHeader.kt:410)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        long onBackgroundColor = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long onBackgroundColor2 = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long backgroundColor = theme.getColorScheme(composer, stable).getBackground_0d7_KjU();
        // Opens the group that holds the remembered handler; endReplaceGroup below must close it
        // before the header is drawn.
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // The handler is stored on first composition, and each recomposition reuses that instance.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$lambda$808979033$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // This differs from the lambda 1421203673 body only by the trailing button, and the
        // trailing integer pair changes with it.
        ConversationHeaderKt.ConversationHeader__RbDyVQ("Message toolbar title", onBackgroundColor, onBackgroundColor2, backgroundColor, onClick, null, "This is accessibility title", null, "invalid-image", ComposableSingletons$ConversationHeaderKt.INSTANCE.getLambda$1270535955$zendesk_ui_ui_android(), composer, 907567110, 160);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
