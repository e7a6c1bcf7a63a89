/*
 * Draws a single option button tinted with the scheme's on-background color and a no-op click
 * handler. This body sits in the registry, and the header drawn by
 * ComposableSingletons$ConversationHeaderKt$3 passes it as trailing content. The boxed invoke
 * unboxes the composer and changed flags, and the typed invoke either skips or draws.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$lambda$648658010$1 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$lambda$648658010$1 INSTANCE = new ComposableSingletons$ConversationHeaderKt$lambda$648658010$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer may skip, nothing is redrawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(648658010, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$648658010.<anonymous> (ConversationHeader.kt:455)");
        }
        long onBackgroundColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnBackground_0d7_KjU();
        // The replace group brackets the remember step; endReplaceGroup must match it.
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // rememberedValue returns the empty sentinel only before the first store, so the handler
        // is made once.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$lambda$648658010$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // The arguments are the same as in the other option buttons tinted from the theme.
        OptionButtonKt.OptionButton_yWKOrZg(onBackgroundColor, onClick, null, null, null, composer, 48, 28);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
