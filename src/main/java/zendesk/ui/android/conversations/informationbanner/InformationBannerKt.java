/*
 * Draws an information banner by passing its text, color and modifier straight to the notice
 * message composable. It also has a private preview that wraps the sample Surface body in the UI
 * theme. Each function opens a restart group, decides from its change flags whether it can skip,
 * and registers itself to rerun on recomposition.
 */
package zendesk.ui.android.conversations.informationbanner;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import zendesk.ui.android.common.noticemessage.NoticeMessageKt;
import zendesk.ui.android.compose.theme.ThemeKt;

/* Compiled from: InformationBanner.kt */
public abstract class InformationBannerKt {
    /**
     * Bit 1 of defaults means the caller left the modifier unset. Changed holds three bits per
     * parameter, and dirty adds any flags the composer must still compute.
     */
    public static final void InformationBanner_3IgeMak(final String text, final long color, Modifier modifier, Composer composer, final int changed, final int defaults) {
        Modifier currentModifier;
        Composer startedComposer = composer.startRestartGroup(1599794004);
        // Compose change flags: three bits per parameter, bit per parameter in defaults
        int dirty = changed;
        // Default or already-known arguments skip the equality check with the composer; otherwise
        // 4 marks a change and 2 marks no change.
        if ((defaults & 1) != 0) {
            dirty |= 6;
        } else if ((changed & 6) == 0) {
            dirty |= startedComposer.changed(text) ? 4 : 2;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startedComposer.changed(color) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        if (modifierDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= startedComposer.changed(modifier) ? 256 : 128;
        }
        // The mask 147 tests bit 0 and the no-change bit of each parameter. For example, unchanged
        // text (2), unchanged color (16) and a default modifier (384) give 402, and 402 & 147 =
        // 146, so the call is skipped.
        if ((dirty & 147) == 146 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
            currentModifier = modifier;
        } else {
            // Swaps in the empty modifier only when the caller left it at its default.
            currentModifier = modifierDefault != 0 ? Modifier.Companion : modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1599794004, dirty, -1, "zendesk.ui.android.conversations.informationbanner.InformationBanner (InformationBanner.kt:26)");
            }
            // Masking with 1022 keeps bits 1–9, the flags of the three parameters, and clears bit
            // 0 so the callee receives the same per-parameter state.
            NoticeMessageKt.NoticeMessage_3IgeMak(text, color, currentModifier, startedComposer, dirty & 1022, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startedComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((nextComposer, force) -> {
                // Reruns with the resolved modifier and the caller's flags with bit 0 set.
                InformationBanner_3IgeMak(text, color, currentModifier, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    private static final void InformationBannerPreview(Composer composer, final int changed) {
        Composer startedComposer = composer.startRestartGroup(-1046827103);
        // Skips only when no flags were passed and the composer allows skipping.
        if (changed == 0 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1046827103, changed, -1, "zendesk.ui.android.conversations.informationbanner.InformationBannerPreview (InformationBanner.kt:36)");
            }
            // Defaults mask 1 leaves the first argument to its default, and flags 48 mark the
            // content lambda as static.
            ThemeKt.UiComposeAndroidTheme(false, ComposableSingletons$InformationBannerKt.INSTANCE.getLambda$1500178157$zendesk_ui_ui_android(), startedComposer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startedComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((nextComposer, force) -> {
                InformationBannerPreview(nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
