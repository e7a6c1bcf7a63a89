/*
 * Holds one shared KeyboardOptions for composer text input: sentence capitalisation, autocorrect
 * on, a plain text keyboard and the default IME action.
 */
package zendesk.ui.android.conversation.composer;

import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.KeyboardCapitalization;
import androidx.compose.ui.text.input.KeyboardType;

public final class ComposerAttributes {
    public static final ComposerAttributes INSTANCE = new ComposerAttributes();
    public static final KeyboardOptions KeyboardOptions;

    static {
        // Built once in the static initialiser and returned by the getter on every call, so all
        // callers share this same instance.
        int sentences = KeyboardCapitalization.Companion.getSentences_IUNYP9k();
        Boolean autoCorrect = true;
        int text = KeyboardType.Companion.getText_PjHm6EE();
        ImeAction.Companion companion = ImeAction.Companion;
        // The trailing nulls together with mask 112 leave the remaining options at their library
        // defaults.
        KeyboardOptions = new KeyboardOptions(sentences, autoCorrect, text, companion.getDefault_eUduSuo(), null, null, null, 112, null);
    }

    public final KeyboardOptions getKeyboardOptions() {
        return KeyboardOptions;
    }
}
