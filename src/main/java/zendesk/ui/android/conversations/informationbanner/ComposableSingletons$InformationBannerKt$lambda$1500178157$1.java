/*
 * Holds a composable body that wraps the shared banner body in a Material 3 Surface. It follows
 * the same skip-or-draw pattern, taking its content from the singleton holder, so it must run
 * after that holder's fields are set.
 */
package zendesk.ui.android.conversations.informationbanner;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* Compiled from: InformationBanner.kt */
public final class ComposableSingletons$InformationBannerKt$lambda$1500178157$1 implements Function2 {
    public static final ComposableSingletons$InformationBannerKt$lambda$1500178157$1 INSTANCE = new ComposableSingletons$InformationBannerKt$lambda$1500178157$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // With i & 3 equal to 2 and a skipping composer, the Surface call is skipped.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1500178157, i, -1, "zendesk.ui.android.conversations.informationbanner.ComposableSingletons$InformationBannerKt.lambda$1500178157.<anonymous> (InformationBanner.kt:38)");
            }
            // Defaults mask 127 sets the low seven bits, so all seven leading Surface arguments
            // fall back to their defaults. Flags 12582912 equal 6 shifted left by 21, three bits
            // for each of seven parameters, which marks the eighth argument, the content, as
            // static.
            SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0.0f, 0.0f, null, ComposableSingletons$InformationBannerKt.INSTANCE.getLambda$_1069781198$zendesk_ui_ui_android(), composer, 12582912, 127);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
