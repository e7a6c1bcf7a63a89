/*
 * Places the cell from $3, fetched through the holder's getLambda$_1527035419 accessor, as the
 * content of a Material 3 Surface. The holder exposes this class's INSTANCE as _lambda$_396792054.
 */
package zendesk.ui.android.conversations.cell;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ConversationListCellKt$4 implements Function2 {
    public static final ComposableSingletons$ConversationListCellKt$4 INSTANCE;

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of i are 2 and skipping is allowed, nothing is emitted and the
        // group is skipped. With i = 0, or with a composer that cannot skip, the code goes on to
        // the Surface call.
        if (((i & 3) != 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-396792054, i, -1, "zendesk.ui.android.conversations.cell.ComposableSingletons$ConversationListCellKt.lambda$-396792054.<anonymous> (ConversationListCell.kt:377)");
            }
            // The content lambda is looked up on every call. Reaching the holder's INSTANCE
            // triggers that class's static initialisation, so its fields are set before this read.
            SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0.0F, 0.0F, null, ComposableSingletons$ConversationListCellKt.INSTANCE.getLambda$_1527035419$zendesk_ui_ui_android(), composer, 12582912, 127);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    static {
        ComposableSingletons$ConversationListCellKt$4 composableSingletons$ConversationListCellKt$4 = new ComposableSingletons$ConversationListCellKt$4();
        INSTANCE = composableSingletons$ConversationListCellKt$4;
    }
}
