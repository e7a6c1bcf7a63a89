/*
 * Keeps the two option-menu-item sample composables as static lambda instances created when the
 * class loads; the Surface wrapper registered under key -845696265 reads the item lambda through
 * getLambda$1485102460 each time it runs.
 */
package zendesk.ui.android.conversation.optionmenuitem;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$OptionMenuItemKt {
	public static final ComposableSingletons$OptionMenuItemKt INSTANCE = new ComposableSingletons$OptionMenuItemKt();

	public static Function2 lambda$1485102460 = ComposableLambdaKt.composableLambdaInstance(1485102460, false, ComposableSingletons$OptionMenuItemKt$lambda$1485102460$1.INSTANCE);
	/**
	 * This field is declared after lambda$1485102460, but its wrapper reads that field only when
	 * invoked, so the item lambda is already set by then.
	 */
	public static Function2 _lambda$_845696265 = ComposableLambdaKt.composableLambdaInstance(-845696265, false, ComposableSingletons$OptionMenuItemKt$1.INSTANCE);

	public final Function2 getLambda$_845696265$zendesk_ui_ui_android() {
		return _lambda$_845696265;
	}

	public final Function2 getLambda$1485102460$zendesk_ui_ui_android() {
		return lambda$1485102460;
	}
}
