/*
 * Shows the cell from lambda$2088899393$1 inside a Material 3 Surface, reading that content lambda
 * through the holder's getLambda$2088899393 accessor on each call. The holder keeps this class's
 * INSTANCE as lambda$106323260.
 */
package zendesk.ui.android.conversations.cell;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationListCellKt$lambda$106323260$1 implements Function2 {
    public static final ComposableSingletons$ConversationListCellKt$lambda$106323260$1 INSTANCE;

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Skipping happens only when i & 3 equals 2 and the composer can skip; in that case
        // skipToGroupEnd replaces the body.
        if (((i & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(106323260, i, -1, "zendesk.ui.android.conversations.cell.ComposableSingletons$ConversationListCellKt.lambda$106323260.<anonymous> (ConversationListCell.kt:352)");
            }
            SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0.0F, 0.0F, null, ComposableSingletons$ConversationListCellKt.INSTANCE.getLambda$2088899393$zendesk_ui_ui_android(), composer, 12582912, 127);
            // The end event is emitted only while tracing, pairing with the guarded start event
            // above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    static {
        // INSTANCE is set once during class initialisation, so every lookup through the holder
        // gets the same object.
        ComposableSingletons$ConversationListCellKt$lambda$106323260$1 composableSingletons$ConversationListCellKt$lambda$106323260$1 = new ComposableSingletons$ConversationListCellKt$lambda$106323260$1();
        INSTANCE = composableSingletons$ConversationListCellKt$lambda$106323260$1;
    }
}
