/*
 * Composes a sample option-menu item for downloading a transcript: it resolves the label from
 * string resources, uses blue for the label and icon and the theme's onBackground for the
 * background, then passes these with a remembered no-op click handler to
 * OptionMenuItemKt.OptionMenuItem_dV7xY3I.
 */
package zendesk.ui.android.conversation.optionmenuitem;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import zendesk.ui.android.R$drawable;
import zendesk.ui.android.R$string;

public final class ComposableSingletons$OptionMenuItemKt$lambda$1485102460$1 implements Function2 {
	public static final ComposableSingletons$OptionMenuItemKt$lambda$1485102460$1 INSTANCE = new ComposableSingletons$OptionMenuItemKt$lambda$1485102460$1();

	@Override
	public Object invoke(Object composer, Object changed) {
		invoke((Composer) composer, ((Number) changed).intValue());
		return Unit.INSTANCE;
	}

	public final void invoke(Composer composer, int changed) {
		// Skip recomposition when the inputs are unchanged
		var unchanged = (changed & 3) == 2;

		if (unchanged && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(1485102460, changed, -1, "zendesk.ui.android.conversation.optionmenuitem.ComposableSingletons$OptionMenuItemKt.lambda$1485102460.<anonymous> (OptionMenuItem.kt:105)");
			}

			var label = StringResources_androidKt.stringResource(R$string.zuia_options_menu_download_transcript_label, composer, 0);

			var labelColor = Color.Companion.getBlue_0d7_KjU();

			var iconColor = Color.Companion.getBlue_0d7_KjU();

			var backgroundColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnBackground_0d7_KjU();

			var icon = R$drawable.zuia_ic_download_transcript;

			// The replace group with a fixed key scopes the remembered slot, so the same click
			// lambda is found again on recomposition.
			composer.startReplaceGroup(1849434622);
			var rememberedValue = composer.rememberedValue();
			// Empty marks the first composition; only then is the no-op lambda created and stored,
			// so later passes reuse that instance and the onClick argument stays equal across
			// recompositions.
			if (rememberedValue == Composer.Companion.getEmpty()) {
				rememberedValue = (Function0<Unit>)(() -> Unit.INSTANCE);
				composer.updateRememberedValue(rememberedValue);
			}
			var onClick = (Function0<Unit>)rememberedValue;
			composer.endReplaceGroup();

			// Default mask 64 sets only bit 6, so the null seventh argument takes the item's
			// default; 199728 carries the change flags for the other arguments.
			OptionMenuItemKt.OptionMenuItem_dV7xY3I(label, labelColor, icon, iconColor, backgroundColor, onClick, null, composer, 199728, 64);

			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
	}
}
