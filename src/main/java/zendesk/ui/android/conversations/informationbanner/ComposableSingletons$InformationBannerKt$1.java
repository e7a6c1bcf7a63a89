/*
 * Holds a reusable composable body that shows an information banner with a fixed sample message,
 * tinted with the colorOnBackground resource. Compose calls it with a composer and change flags,
 * and it skips its work when the flags and the composer both say nothing changed.
 */
package zendesk.ui.android.conversations.informationbanner;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.ColorResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import zendesk.ui.android.R$color;

/* Compiled from: InformationBanner.kt */
public final class ComposableSingletons$InformationBannerKt$1 implements Function2 {
    public static final ComposableSingletons$InformationBannerKt$1 INSTANCE = new ComposableSingletons$InformationBannerKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of i equal 2 (for example i = 2) and the composer is skipping, the
        // body is not re-run; any other value, such as 3, draws it.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1069781198, i, -1, "zendesk.ui.android.conversations.informationbanner.ComposableSingletons$InformationBannerKt.lambda$-1069781198.<anonymous> (InformationBanner.kt:39)");
            }
            // Changed flags 6 mark the text as static, and defaults mask 4 leaves the modifier to
            // its default, so the null passed here becomes Modifier.Companion.
            InformationBannerKt.InformationBanner_3IgeMak("This is a information banner message", ColorResources_androidKt.colorResource(R$color.colorOnBackground, composer, 0), null, composer, 6, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Keeps the previous output of this group in place when nothing changed.
            composer.skipToGroupEnd();
        }
    }
}
