/*
 * Draws a single option button in the scheme's on-background color with a no-op click handler. The
 * registry stores this body, and the header drawn by
 * ComposableSingletons$ConversationHeaderKt$lambda$1404305553$1 passes it as trailing content. The
 * boxed invoke unboxes its arguments, and the typed invoke either skips or draws.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$lambda$258175819$1 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$lambda$258175819$1 INSTANCE = new ComposableSingletons$ConversationHeaderKt$lambda$258175819$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips when the low two bits of changed are 2 and the composer is skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(258175819, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$258175819.<anonymous> (ConversationHeader.kt:341)");
        }
        long onBackgroundColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnBackground_0d7_KjU();
        // The group opened here holds the remembered handler and is closed before the button call.
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // The handler is created only on first composition and reused afterwards.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$lambda$258175819$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // The tint, the nulls and the trailing integers are the same as in the other theme-tinted
        // option-button bodies.
        OptionButtonKt.OptionButton_yWKOrZg(onBackgroundColor, onClick, null, null, null, composer, 48, 28);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
