/*
 * Draws the conversation header with a long sample title and subtitle, the image string
 * "invalid-image" and a trailing option button taken from the shared registry, all colored from
 * the current Material color scheme. The boxed invoke unboxes the composer and the changed flags
 * and hands them to the typed invoke. The typed invoke either skips, or reads three theme colors,
 * gets a remembered click handler and draws the header.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationHeaderKt$1 implements Function2 {
    public static final ComposableSingletons$ConversationHeaderKt$1 INSTANCE = new ComposableSingletons$ConversationHeaderKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer reports it may skip, the
        // earlier output stays and nothing below runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The trace key is the same number the registry passes to composableLambdaInstance for
            // this body.
            ComposerKt.traceEventStart(-1008467405, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$ConversationHeaderKt.lambda$-1008467405.<anonymous> (ConversationHeader.kt:371)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        long onBackgroundColor = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long onBackgroundColor2 = theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU();
        long backgroundColor = theme.getColorScheme(composer, stable).getBackground_0d7_KjU();
        // The group opened here must be closed by endReplaceGroup before the header is drawn, or
        // the composer's groups are left unbalanced.
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // On first composition rememberedValue returns the empty sentinel, so the method reference
        // is stored once and later recompositions get back the same instance.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$ConversationHeaderKt$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // The trailing content is the registry entry backed by
        // ComposableSingletons$ConversationHeaderKt$4, an option button. The file for lambda
        // 1404305553 passes the same nulls and the same two trailing integers.
        ConversationHeaderKt.ConversationHeader__RbDyVQ("Very very very very very Long Message toolbar title", onBackgroundColor, onBackgroundColor2, backgroundColor, onClick, null, "This is accessibility title", "Very very very very very very Long Message toolbar subtitle", "invalid-image", ComposableSingletons$ConversationHeaderKt.INSTANCE.getLambda$_288292679$zendesk_ui_ui_android(), composer, 920150022, 32);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
