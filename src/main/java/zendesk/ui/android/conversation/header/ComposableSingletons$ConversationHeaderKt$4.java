/*
 * Draws a single option button in the scheme's on-background color with a no-op click handler.
 * This body is stored in the registry and passed as trailing content to the header drawn by
 * ComposableSingletons$ConversationHeaderKt$1. The boxed invoke unboxes its arguments, and the
 * typed invoke either skips or draws.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$4 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$4 INSTANCE = new ComposableSingletons$ConversationHeaderKt$4();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips when the low two bits of changed are 2 and the composer allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-288292679, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$-288292679.<anonymous> (ConversationHeader.kt:381)");
        }
        // Only one color is read here, because the button needs a single tint.
        long onBackgroundColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnBackground_0d7_KjU();
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // The handler is stored on first composition and reused afterwards, so the button sees the
        // same instance each time.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$4::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // The other three bodies that call OptionButton_yWKOrZg with a theme color pass the same
        // nulls and the same two trailing integers.
        OptionButtonKt.OptionButton_yWKOrZg(onBackgroundColor, onClick, null, null, null, composer, 48, 28);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
