/*
 * Draws the conversation header with a short title, no subtitle or image string, and an option
 * button as trailing content from the shared registry. The boxed invoke forwards to the typed
 * invoke. The typed invoke skips when allowed, or otherwise pulls colors from the current Material
 * scheme, remembers a no-op click handler inside a replace group and draws the header.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$3 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$3 INSTANCE = new ComposableSingletons$ConversationHeaderKt$3();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // With the low two bits of changed equal to 2 and a skipping composer, the last output is
        // kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The key matches the one the registry uses when it wraps this body.
            ComposerKt.traceEventStart(-1329046496, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$-1329046496.<anonymous> (ConversationHeader.kt:447)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        long onBackgroundColor = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long onBackgroundColor2 = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long backgroundColor = theme.getColorScheme(composer, stable).getBackground_0d7_KjU();
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // rememberedValue gives the empty sentinel only on first composition; the method reference
        // is stored then and returned unchanged afterwards.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$3::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        // Closes the group opened just above; the two calls must stay paired.
        composer.endReplaceGroup();
        // The trailing content comes from the registry entry backed by
        // ComposableSingletons$ConversationHeaderKt$lambda$648658010$1, which draws an option
        // button.
        ConversationHeaderKt.ConversationHeader__RbDyVQ("Message toolbar title", onBackgroundColor, onBackgroundColor2, backgroundColor, onClick, null, "This is accessibility title", null, null, ComposableSingletons$ConversationHeaderKt.INSTANCE.getLambda$648658010$zendesk_ui_ui_android(), composer, 806903814, 416);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
