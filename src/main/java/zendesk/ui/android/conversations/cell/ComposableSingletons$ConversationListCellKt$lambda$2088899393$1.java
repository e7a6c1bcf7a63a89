/*
 * Renders the sample cell with both a long name and a long message, passing 100 as $3 does,
 * through ConversationListCell_lvkMdnw. It gathers five onBackground colors from the Material
 * theme, white and red from Color, and a remembered handler that does nothing, then hands them
 * over in that order. The holder wraps INSTANCE as lambda$2088899393, which lambda$106323260$1
 * puts inside a Surface.
 */
package zendesk.ui.android.conversations.cell;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationListCellKt$lambda$2088899393$1 implements Function2 {
    public static final ComposableSingletons$ConversationListCellKt$lambda$2088899393$1 INSTANCE;

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Low bits of 2 on a skipping composer mean the body is skipped. With i = 2 that is the
        // outcome, while i = 3 renders the cell.
        if (((i & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2088899393, i, -1, "zendesk.ui.android.conversations.cell.ComposableSingletons$ConversationListCellKt.lambda$2088899393.<anonymous> (ConversationListCell.kt:353)");
            }
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            // Each read passes the composer and MaterialTheme.$stable, so the colors follow the
            // theme that is active in the composition.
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
            // The first composition finds the Empty sentinel and stores a reference to noOpClick.
            // Recompositions read that reference back, so onClick keeps its identity.
            if (remembered == Composer.Companion_2.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ConversationListCellKt$lambda$2088899393$1::noOpClick;
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceGroup();
            // Unlike $5, the message here is the long one and the int is 100. The name text again
            // appears twice.
            ConversationListCellKt.ConversationListCell_lvkMdnw("", "Avery has this super long name that never will be shown", "What can I help you with long long long long long long long long long long long long long long long", "Just now", 100, "Avery has this super long name that never will be shown", onBackground1, onBackground2, onBackground3, white, red, onBackground4, onBackground5, onClick, null, 0.0F, null, composer, 805531062, 3078, 114688);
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
        ComposableSingletons$ConversationListCellKt$lambda$2088899393$1 composableSingletons$ConversationListCellKt$lambda$2088899393$1 = new ComposableSingletons$ConversationListCellKt$lambda$2088899393$1();
        INSTANCE = composableSingletons$ConversationListCellKt$lambda$2088899393$1;
    }
}
