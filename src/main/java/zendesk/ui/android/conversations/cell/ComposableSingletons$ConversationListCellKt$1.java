/*
 * Renders one sample conversation cell during composition. It reads theme colors and fixed colors,
 * keeps a remembered click handler that does nothing, and passes all of these with fixed sample
 * text to ConversationListCell_lvkMdnw. The holder class wraps the single INSTANCE as a composable
 * lambda, and the Surface lambda in $2 fetches it from there as its content. Every color-scheme
 * read takes the current composer, so invoke must run inside a composition.
 */
package zendesk.ui.android.conversations.cell;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationListCellKt$1 implements Function2 {
    public static final ComposableSingletons$ConversationListCellKt$1 INSTANCE;

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The body runs unless the low two bits of i equal 2 and the composer reports that it may
        // skip. For example, i = 2 while skipping jumps to skipToGroupEnd, while i = 0 always
        // renders.
        if (((i & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1361653074, i, -1, "zendesk.ui.android.conversations.cell.ComposableSingletons$ConversationListCellKt.lambda$-1361653074.<anonymous> (ConversationListCell.kt:303)");
            }
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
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
            if (remembered == Composer.Companion_2.getEmpty()) {
                // Empty means nothing has been stored at this slot yet. The first composition
                // stores the method reference, and later recompositions reuse that same object.
                remembered = (Function0<Unit>) ComposableSingletons$ConversationListCellKt$1::noOpClick;
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceGroup();
            // The colors go in by position, in the order they were read above. The empty first
            // string, the name text passed twice and the int 0 are what vary among the sample
            // files.
            ConversationListCellKt.ConversationListCell_lvkMdnw("", "Avery", "What can I help you with", "Just now", 0, "Avery", onBackground1, onBackground2, onBackground3, white, red, onBackground4, onBackground5, onClick, null, 0.0F, null, composer, 805531062, 3078, 114688);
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
        ComposableSingletons$ConversationListCellKt$1 composableSingletons$ConversationListCellKt$1 = new ComposableSingletons$ConversationListCellKt$1();
        INSTANCE = composableSingletons$ConversationListCellKt$1;
    }
}
