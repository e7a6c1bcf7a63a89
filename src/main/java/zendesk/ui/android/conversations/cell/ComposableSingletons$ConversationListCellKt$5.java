/*
 * Renders a sample conversation cell whose name text is long, with the same message as $1 and the
 * int 0, through ConversationListCell_lvkMdnw. The colors are the Material theme's onBackground
 * plus fixed white and red. The click handler is a remembered static method that returns Unit. The
 * holder wraps INSTANCE as _lambda$_512948406, and lambda$933306735$1 shows it inside a Surface.
 */
package zendesk.ui.android.conversations.cell;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationListCellKt$5 implements Function2 {
    public static final ComposableSingletons$ConversationListCellKt$5 INSTANCE;

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Only low bits equal to 2 together with a skipping composer lead to skipToGroupEnd. For
        // example, i = 6 has low bits 2 and can skip, while i = 1 cannot.
        if (((i & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-512948406, i, -1, "zendesk.ui.android.conversations.cell.ComposableSingletons$ConversationListCellKt.lambda$-512948406.<anonymous> (ConversationListCell.kt:328)");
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
            // Before the first store, rememberedValue yields the Empty sentinel. The reference
            // stored at that point is reused, so later compositions pass the same onClick object.
            if (remembered == Composer.Companion_2.getEmpty()) {
                remembered = (Function0<Unit>) ComposableSingletons$ConversationListCellKt$5::noOpClick;
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceGroup();
            // The same long string is passed in two positions, just as $1 does with its short
            // name.
            ConversationListCellKt.ConversationListCell_lvkMdnw("", "Avery has this super long name that never will be shown", "What can I help you with", "Just now", 0, "Avery has this super long name that never will be shown", onBackground1, onBackground2, onBackground3, white, red, onBackground4, onBackground5, onClick, null, 0.0F, null, composer, 805531062, 3078, 114688);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    /**
     * This is the target of the remembered handler; it has no side effect and always returns
     * Unit.INSTANCE.
     */
    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }

    static {
        ComposableSingletons$ConversationListCellKt$5 composableSingletons$ConversationListCellKt$5 = new ComposableSingletons$ConversationListCellKt$5();
        INSTANCE = composableSingletons$ConversationListCellKt$5;
    }
}
