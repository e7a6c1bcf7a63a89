/*
 * Draws the conversation header with a short title, no subtitle, the image string "invalid-image"
 * and no trailing content. The boxed invoke unboxes the composer and changed flags. The typed
 * invoke either skips, or reads the on-background color twice and the background color once from
 * the Material scheme, remembers a no-op click handler and draws the header.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$lambda$1421203673$1 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$lambda$1421203673$1 INSTANCE = new ComposableSingletons$ConversationHeaderKt$lambda$1421203673$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips the body when the low two bits of changed equal 2 and the composer allows
        // skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1421203673, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$1421203673.<anonymous> (ConversationHeader.kt:394)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        long onBackgroundColor = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long onBackgroundColor2 = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long backgroundColor = theme.getColorScheme(composer, stable).getBackground_0d7_KjU();
        // The replace group brackets the remembered handler, and endReplaceGroup must follow
        // before drawing.
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // The handler is stored the first time through and returned as the same instance on later
        // recompositions.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$lambda$1421203673$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // The two on-background locals are passed in swapped order compared with the other files,
        // but both were read from the same scheme entry, so the header gets the same values either
        // way.
        ConversationHeaderKt.ConversationHeader__RbDyVQ("Message toolbar title", onBackgroundColor2, onBackgroundColor, backgroundColor, onClick, null, "This is accessibility title", null, "invalid-image", null, composer, 102260742, 672);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
