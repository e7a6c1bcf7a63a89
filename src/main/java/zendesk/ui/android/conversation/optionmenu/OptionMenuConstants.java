/*
 * Supplies the fixed option-menu entries as one immutable list, built once in the static
 * initializer and returned unchanged by getOptions.
 */
package zendesk.ui.android.conversation.optionmenu;

import kotlin.collections.CollectionsKt;

import kotlinx.collections.immutable.ExtensionsKt;
import kotlinx.collections.immutable.ImmutableList;

public final class OptionMenuConstants {
	public static final OptionMenuConstants INSTANCE = new OptionMenuConstants();

	public static final ImmutableList<OptionMenuType> Options;

	private OptionMenuConstants() {}

	public final ImmutableList<OptionMenuType> getOptions() {
		return Options;
	}

	static {
		// The array order is kept: index 0 is EndConversation and index 1 is DownloadTranscript.
		Options = ExtensionsKt.toImmutableList(CollectionsKt.listOf(new OptionMenuType[] {OptionMenuType.EndConversation.INSTANCE, OptionMenuType.DownloadTranscript.INSTANCE}));
	}
}
