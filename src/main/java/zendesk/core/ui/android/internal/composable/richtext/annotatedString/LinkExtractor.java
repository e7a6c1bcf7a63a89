/*
 * Finds web URLs in text by running Linkify over a TrackingSpannableString and reading back the
 * URL spans it collected as LinkInfo entries.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString;

import android.os.Build;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LinkExtractor {

    public static final LinkExtractor INSTANCE = new LinkExtractor();

    @NotNull
    public final List<LinkInfo> extractWebUrls(final @NotNull String text) {
        TrackingSpannableString spannable = new TrackingSpannableString(text);
        // On API 29 and above the overload that takes a URLSpan factory is used, and older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 29) {
            Linkify.addLinks(spannable, 1, url -> new URLSpan(url));
        } else {
            Linkify.addLinks(spannable, 1);
        }

        return spannable.extractUrlSpans();
    }
}
