/*
 * Wraps the sample cell drawn by $1 in a Material 3 Surface. It takes that content lambda from the
 * ComposableSingletons$ConversationListCellKt holder each time it runs rather than storing it. The
 * holder in turn wraps this class's INSTANCE in its _lambda$_1450195117 field.
 */
package zendesk.ui.android.conversations.cell;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationListCellKt$2 implements Function2 {
    public static final ComposableSingletons$ConversationListCellKt$2 INSTANCE;

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of i are 2 and the composer is skipping, the whole body is skipped
        // through skipToGroupEnd. Otherwise the Surface is emitted.
        if (((i & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1450195117, i, -1, "zendesk.ui.android.conversations.cell.ComposableSingletons$ConversationListCellKt.lambda$-1450195117.<anonymous> (ConversationListCell.kt:302)");
            }
            SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0.0F, 0.0F, null, ComposableSingletons$ConversationListCellKt.INSTANCE.getLambda$_1361653074$zendesk_ui_ui_android(), composer, 12582912, 127);
            // traceEventEnd is called only while tracing is active, which matches the guarded
            // traceEventStart above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    static {
        ComposableSingletons$ConversationListCellKt$2 composableSingletons$ConversationListCellKt$2 = new ComposableSingletons$ConversationListCellKt$2();
        INSTANCE = composableSingletons$ConversationListCellKt$2;
    }
}
