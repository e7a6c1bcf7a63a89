/*
 * Renders a second sample message label, "Answer Bot · AI", in the theme's primary color, using
 * the same skip-or-draw logic as the plain Answer Bot sample.
 */
package zendesk.ui.android.conversation.messagelabel;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$MessageLabelKt$lambda$533029661$1 implements Function2 {
	public static final ComposableSingletons$MessageLabelKt$lambda$533029661$1 INSTANCE = new ComposableSingletons$MessageLabelKt$lambda$533029661$1();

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
				// The trace key 533029661 is the same key this lambda is registered under in
				// ComposableSingletons$MessageLabelKt, so trace events match the registered
				// composable.
				ComposerKt.traceEventStart(533029661, changed, -1, "zendesk.ui.android.conversation.messagelabel.ComposableSingletons$MessageLabelKt.lambda$533029661.<anonymous> (MessageLabel.kt:76)");
			}

			var primaryColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();

			MessageLabelKt.MessageLabel_3IgeMak("Answer Bot \u00b7 AI", primaryColor, null, composer, 6, 4);

			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
	}
}
