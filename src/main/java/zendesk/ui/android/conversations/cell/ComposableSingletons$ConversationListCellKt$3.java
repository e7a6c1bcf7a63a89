/*
 * Renders a second sample conversation cell the same way as $1. It makes five onBackground reads
 * from the Material theme, takes white and red from Color, and keeps a remembered handler that
 * returns Unit, then passes all of these with fixed text to ConversationListCell_lvkMdnw. It
 * differs from $1 in its texts and in passing 100 where $1 passes 0. The holder wraps INSTANCE as
 * _lambda$_1527035419, which $4 places inside a Surface.
 */
package zendesk.ui.android.conversations.cell;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationListCellKt$3 implements Function2 {
    public static final ComposableSingletons$ConversationListCellKt$3 INSTANCE;

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // With i = 2 under a skipping composer, nothing is rendered and skipToGroupEnd is called.
        // Any other low-bit pattern, or a composer that is not skipping, draws the cell.
        if (((i & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1527035419, i, -1, "zendesk.ui.android.conversations.cell.ComposableSingletons$ConversationListCellKt.lambda$-1527035419.<anonymous> (ConversationListCell.kt:378)");
            }
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            // getColorScheme needs the composer, so these reads are valid only inside composition.
            // Each one returns the color packed into a long.
            long onBackground1 = theme.getColorScheme(composer, themeStable).getOnBackground_0d7_KjU();
            long onBackground2 = theme.getColorScheme(composer, themeStable).getOnBackground_0d7_KjU();
            long onBackground3 = theme.getColorScheme(composer, themeStable).getOnBackground_0d7_KjU();
            long onBackground4 = theme.getColorScheme(composer, themeStable).getOnBackground_0d7_KjU();
            long onBackground5 = theme.getColorScheme(composer, themeStable).getOnBackground_0d7_KjU();
            Color.Companion colors = Color.Companion;
            long white = colors.getWhite_0d7_KjU();
            long red = colors.getRed_0d7_KjU();
            // Remembered no-op click handler for the preview
            composer.startReplaceGroup(1849434622);
            Object remembered = composer.rememberedValue();
            // The Empty sentinel marks a slot with no stored value. Only then is the method
            // reference created and saved, which keeps onClick the same object across
            // recompositions.
            if (remembered == Composer.Companion_2.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ConversationListCellKt$3::noOpClick;
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            // Closes the replace group opened above; the two calls must stay paired.
            composer.endReplaceGroup();
            ConversationListCellKt.ConversationListCell_lvkMdnw("", "Started on 12:32 PM", "Answer bot: Or talk to a human.", "Just now", 100, "Answer bot: Or talk to a human.", onBackground1, onBackground2, onBackground3, white, red, onBackground4, onBackground5, onClick, null, 0.0F, null, composer, 805531062, 3078, 114688);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }

    static {
        ComposableSingletons$ConversationListCellKt$3 composableSingletons$ConversationListCellKt$3 = new ComposableSingletons$ConversationListCellKt$3();
        INSTANCE = composableSingletons$ConversationListCellKt$3;
    }
}
