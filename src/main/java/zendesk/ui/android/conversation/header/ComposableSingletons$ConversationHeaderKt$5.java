/*
 * Draws the conversation header with a short title and subtitle and the image string
 * "invalid-image", but no trailing content. The boxed invoke unboxes the composer and changed
 * flags for the typed invoke. The typed invoke skips when allowed, or reads three colors from the
 * Material scheme, gets a remembered no-op click handler and draws the header through
 * ConversationHeaderKt.ConversationHeader__RbDyVQ.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$5 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$5 INSTANCE = new ComposableSingletons$ConversationHeaderKt$5();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer is skipping, nothing is
        // redrawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-820411487, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$-820411487.<anonymous> (ConversationHeader.kt:314)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        long onBackgroundColor = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long onBackgroundColor2 = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long backgroundColor = theme.getColorScheme(composer, stable).getBackground_0d7_KjU();
        // The replace group brackets the remember step; endReplaceGroup below must match it.
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // The empty sentinel appears only before anything is remembered, so the handler is stored
        // once.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$5::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // The file for lambda 19710911 makes the same call with longer strings and uses the same
        // two trailing integers, because its null arguments are the same.
        ConversationHeaderKt.ConversationHeader__RbDyVQ("Message toolbar title", onBackgroundColor, onBackgroundColor2, backgroundColor, onClick, null, "This is accessibility title", "Message toolbar subtitle", "invalid-image", null, composer, 114843654, 544);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
