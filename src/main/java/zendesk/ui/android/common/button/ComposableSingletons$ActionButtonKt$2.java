/*
 * Composes a sample action button labelled "Action Button" with the current Material theme
 * colours, a remembered no-op click handler, the first trailing boolean flag true and the second
 * false.
 */
package zendesk.ui.android.common.button;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ActionButtonKt$2 implements Function2 {
    public static final ComposableSingletons$ActionButtonKt$2 INSTANCE = new ComposableSingletons$ActionButtonKt$2();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When i & 3 equals 2 and the composer reports it can skip, the group is skipped; e.g. i =
        // 2 may skip, while i = 0 (0 & 3 = 0) always composes.
        if (((i & 3) != 2 || !composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1656087438, i, -1, "zendesk.ui.android.common.button.ComposableSingletons$ActionButtonKt.lambda$-1656087438.<anonymous> (ActionButton.kt:144)");
            }
            String str = "Action Button";
            long onPrimary = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnPrimary_0d7_KjU();
            long primary = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
            long onSurfaceVariant = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            long surfaceVariant = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getSurfaceVariant_0d7_KjU();
            // Remembered no-op click handler
            composer.startReplaceGroup(1849434622);
            Object onClick = composer.rememberedValue();
            // rememberedValue returns the Empty marker only before anything is stored, so the
            // lambda is created and saved once and later compositions receive the same instance.
            if (onClick == Composer.Companion_2.getEmpty()) {
                onClick = (Function0<Unit>) ComposableSingletons$ActionButtonKt$2::invoke$lambda$0;
                composer.updateRememberedValue(onClick);
            }
            Function0 function = (Function0) onClick;
            composer.endReplaceGroup();
            ActionButtonKt.ActionButton__q0znD4(str, onPrimary, primary, onSurfaceVariant, surfaceVariant, function, null, true, false, null, composer, 113442822, 576);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    public static Unit invoke$lambda$0() {
        return Unit.INSTANCE;
    }
}
