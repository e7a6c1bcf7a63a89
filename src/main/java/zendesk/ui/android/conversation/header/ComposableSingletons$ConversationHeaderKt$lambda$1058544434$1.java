/*
 * Draws the conversation header with only a title and an accessibility title; the subtitle, the
 * image string and the trailing content are all null. The boxed invoke forwards to the typed
 * invoke. The typed invoke skips when allowed, or otherwise reads the on-background and background
 * colors from the Material scheme, remembers a no-op click handler and draws the header.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$lambda$1058544434$1 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$lambda$1058544434$1 INSTANCE = new ComposableSingletons$ConversationHeaderKt$lambda$1058544434$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // A changed value whose low two bits are 2, together with a skipping composer, means the
        // old output is kept and the method returns at once.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The key matches the registry entry lambda$1058544434 that wraps this body.
            ComposerKt.traceEventStart(1058544434, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$1058544434.<anonymous> (ConversationHeader.kt:432)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        long onBackgroundColor = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long onBackgroundColor2 = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long backgroundColor = theme.getColorScheme(composer, stable).getBackground_0d7_KjU();
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // The method reference is stored only when nothing is remembered yet, and recompositions
        // get the same object back.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$lambda$1058544434$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // Of all the header calls in these files, only this one has every optional string and the
        // trailing content null, and its trailing integer pair is unique to it.
        ConversationHeaderKt.ConversationHeader__RbDyVQ("Message toolbar title", onBackgroundColor, onBackgroundColor2, backgroundColor, onClick, null, "This is accessibility title", null, null, null, composer, 1597446, 928);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
