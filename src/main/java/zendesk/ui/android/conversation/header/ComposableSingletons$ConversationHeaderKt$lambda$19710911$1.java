/*
 * Draws the conversation header with a long title and subtitle and the image string
 * "invalid-image", but no trailing content. The boxed invoke forwards the unboxed composer and
 * changed flags to the typed invoke. The typed invoke skips when allowed, or reads three colors
 * from the current Material scheme, remembers a no-op click handler and calls
 * ConversationHeaderKt.ConversationHeader__RbDyVQ.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$lambda$19710911$1 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$lambda$19710911$1 INSTANCE = new ComposableSingletons$ConversationHeaderKt$lambda$19710911$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // With the low two bits of changed equal to 2 and a skipping composer, the body returns
        // without drawing.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The key is the same number the registry uses when it builds lambda$19710911.
            ComposerKt.traceEventStart(19710911, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$19710911.<anonymous> (ConversationHeader.kt:354)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        long onBackgroundColor = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long onBackgroundColor2 = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long backgroundColor = theme.getColorScheme(composer, stable).getBackground_0d7_KjU();
        // Opens the group around the remember step; the endReplaceGroup call below closes it.
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // The empty sentinel means nothing is stored yet, so the method reference is remembered
        // here once.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$lambda$19710911$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // ComposableSingletons$ConversationHeaderKt$5 makes the same call with short strings and
        // the same trailing integers, which shows how the header behaves with long text and
        // otherwise identical arguments.
        ConversationHeaderKt.ConversationHeader__RbDyVQ("Very very very very very Long Message toolbar title", onBackgroundColor, onBackgroundColor2, backgroundColor, onClick, null, "This is accessibility title", "Very very very very very very Long Message toolbar subtitle", "invalid-image", null, composer, 114843654, 544);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
