/*
 * Draws a Material Surface with every styling argument left at its default and the
 * download-transcript option item from ComposableSingletons$OptionMenuItemKt as its content,
 * skipping the work when nothing changed.
 */
package zendesk.ui.android.conversation.optionmenuitem;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$OptionMenuItemKt$1 implements Function2 {
	public static final ComposableSingletons$OptionMenuItemKt$1 INSTANCE = new ComposableSingletons$OptionMenuItemKt$1();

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
				ComposerKt.traceEventStart(-845696265, changed, -1, "zendesk.ui.android.conversation.optionmenuitem.ComposableSingletons$OptionMenuItemKt.lambda$-845696265.<anonymous> (OptionMenuItem.kt:104)");
			}

			// Default mask 127 sets bits 0 to 6, one for each of the seven leading null or zero
			// arguments, so all of them take their defaults; the content lambda is fetched at call
			// time, not when the class loads.
			SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0f, 0f, null, ComposableSingletons$OptionMenuItemKt.INSTANCE.getLambda$1485102460$zendesk_ui_ui_android(), composer, 12582912, 127);

			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
	}
}
