/*
 * Chooses the composer border colour from one of two colour resources, depending on a flag, while
 * inside a composition.
 */
package zendesk.ui.android.conversation.composer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.ColorResources_androidKt;

import zendesk.ui.android.R$color;

public final class PreviewHelper {
    public static final PreviewHelper INSTANCE = new PreviewHelper();

    public final long composerBorderColor_wmQWz5c(boolean z, Composer composer, int i, int i2) {
        long colorResource;
        // Wraps the whole lookup in a replace group that must be closed before returning. Each
        // branch also opens its own group with a distinct key, so switching the flag replaces the
        // branch instead of mismatching slots.
        composer.startReplaceGroup(-703260815);
        // Bit 1 of i2 means the caller left the flag out, and it then defaults to false.
        if ((i2 & 1) != 0) {
            z = false;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-703260815, i, -1, "zendesk.ui.android.conversation.composer.PreviewHelper.composerBorderColor (MessageComposer.kt:696)");
        }
        // A true flag selects the action-background colour; false selects the on-background
        // colour.
        if (z) {
            composer.startReplaceGroup(7637082);
            colorResource = ColorResources_androidKt.colorResource(R$color.default_color_on_action_background, composer, 0);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(7728811);
            colorResource = ColorResources_androidKt.colorResource(R$color.colorOnBackground, composer, 0);
            composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return colorResource;
    }
}
