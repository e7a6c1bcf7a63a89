/*
 * Holds the two message-label sample composables as shared static lambda instances, each wrapped
 * once by composableLambdaInstance under a key equal to its trace key, with getters that return
 * the same object on every call.
 */
package zendesk.ui.android.conversation.messagelabel;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$MessageLabelKt {
	public static final ComposableSingletons$MessageLabelKt INSTANCE = new ComposableSingletons$MessageLabelKt();

	/**
	 * Both fields are set when the class loads, so the singleton INSTANCE objects they wrap
	 * already exist.
	 */
	public static Function2 lambda$1664158853 = ComposableLambdaKt.composableLambdaInstance(1664158853, false, ComposableSingletons$MessageLabelKt$lambda$1664158853$1.INSTANCE);
	public static Function2 lambda$533029661 = ComposableLambdaKt.composableLambdaInstance(533029661, false, ComposableSingletons$MessageLabelKt$lambda$533029661$1.INSTANCE);

	public final Function2 getLambda$1664158853$zendesk_ui_ui_android() {
		return lambda$1664158853;
	}

	public final Function2 getLambda$533029661$zendesk_ui_ui_android() {
		return lambda$533029661;
	}
}
