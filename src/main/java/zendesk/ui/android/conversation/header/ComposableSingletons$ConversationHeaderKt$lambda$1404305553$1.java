/*
 * Draws the conversation header with a short title and subtitle, the image string "invalid-image"
 * and an option button as trailing content. The button is the registry entry backed by
 * ComposableSingletons$ConversationHeaderKt$lambda$258175819$1. The boxed invoke unboxes its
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

public final class ComposableSingletons$ConversationHeaderKt$lambda$1404305553$1 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$lambda$1404305553$1 INSTANCE = new ComposableSingletons$ConversationHeaderKt$lambda$1404305553$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // When the low two bits of changed are 2 and the composer is skipping, the earlier result
        // is kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The trace key is the same one the registry passes to composableLambdaInstance for
            // lambda$1404305553.
            ComposerKt.traceEventStart(1404305553, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$1404305553.<anonymous> (ConversationHeader.kt:331)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        long onBackgroundColor = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long onBackgroundColor2 = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long backgroundColor = theme.getColorScheme(composer, stable).getBackground_0d7_KjU();
        // The group begun here must end before the header call so the composer's groups stay
        // balanced.
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // rememberedValue returns the empty sentinel only before the first store, so one handler
        // instance serves every recomposition.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$lambda$1404305553$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // ComposableSingletons$ConversationHeaderKt$1 has the same null pattern and the same
        // trailing integer pair, and differs only in the longer title and subtitle and in its
        // trailing button entry.
        ConversationHeaderKt.ConversationHeader__RbDyVQ("Message toolbar title", onBackgroundColor, onBackgroundColor2, backgroundColor, onClick, null, "This is accessibility title", "Message toolbar subtitle", "invalid-image", ComposableSingletons$ConversationHeaderKt.INSTANCE.getLambda$258175819$zendesk_ui_ui_android(), composer, 920150022, 32);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
