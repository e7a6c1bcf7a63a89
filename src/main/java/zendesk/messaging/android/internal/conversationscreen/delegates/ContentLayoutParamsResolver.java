/*
 * Computes the LinearLayout parameters for a message cell from its content type and its direction.
 * resolveLayoutParams picks the width from isFullWidth and then asks resolveMarginStart and
 * resolveMarginEnd for the margins. Each margin method branches on the MessageContent subtype and,
 * for simple content, on whether the message is inbound or outbound, reading pixel sizes from the
 * given Resources.
 */
package zendesk.messaging.android.internal.conversationscreen.delegates;

import a.a.a.b.b.a$$ExternalSyntheticBUOutline0;

import android.content.res.Resources;
import android.widget.LinearLayout;

import zendesk.conversationkit.android.model.MessageContent;
import zendesk.core.ui.android.internal.model.MessageDirection;
import zendesk.messaging.R$dimen;
import zendesk.messaging.android.internal.extension.MessageContentKtxKt;

public final class ContentLayoutParamsResolver {
    public static final ContentLayoutParamsResolver INSTANCE = new ContentLayoutParamsResolver();

    private ContentLayoutParamsResolver() {}

    public final LinearLayout.LayoutParams resolveLayoutParams$zendesk_messaging_messaging_android(MessageContent content, MessageDirection messageDirection, Resources resources) {
        content.getClass();
        messageDirection.getClass();
        resources.getClass();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so full-width content such as an image fills
        // the row while other content wraps; the height always wraps.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(MessageContentKtxKt.isFullWidth(content) ? -1 : -2, -2);
        linearLayoutParams.setMarginStart(INSTANCE.resolveMarginStart(content, messageDirection, resources));
        linearLayoutParams.setMarginEnd(INSTANCE.resolveMarginEnd(content, messageDirection, resources));
        return linearLayoutParams;
    }

    public final int resolveMarginStart(MessageContent content, MessageDirection messageDirection, Resources resources) {
        // Image, file, upload, text and unsupported content gets a start margin only when
        // outbound; for example an outbound text starts zma_cell_outbound_margin_end in, while an
        // inbound one starts at 0.
        if ((content instanceof MessageContent.Image) || (content instanceof MessageContent.File)
                || (content instanceof MessageContent.FileUpload) || (content instanceof MessageContent.Text)
                || (content instanceof MessageContent.Unsupported)) {
            switch (messageDirection) {
                case INBOUND:
                    return 0;
                case OUTBOUND:
                    return resources.getDimensionPixelSize(R$dimen.zma_cell_outbound_margin_end);
                default:
                    a$$ExternalSyntheticBUOutline0.m();
                    return 0;
            }
        }
        // Carousels, forms and form responses never get a start margin, whatever their direction.
        if ((content instanceof MessageContent.Carousel) || (content instanceof MessageContent.Form)
                || (content instanceof MessageContent.FormResponse)) {
            return 0;
        }
        // Content of any other subtype falls through to here and ends with a start margin of 0.
        a$$ExternalSyntheticBUOutline0.m();
        return 0;
    }

    public final int resolveMarginEnd(MessageContent content, MessageDirection messageDirection, Resources resources) {
        // Carousels get no end margin, forms and form responses get the small horizontal spacing,
        // and simple content gets a margin chosen by direction.
        if (content instanceof MessageContent.Carousel) {
            return 0;
        }
        if ((content instanceof MessageContent.Form) || (content instanceof MessageContent.FormResponse)) {
            return resources.getDimensionPixelSize(zendesk.ui.android.R$dimen.zuia_horizontal_spacing_small);
        }
        if ((content instanceof MessageContent.Image) || (content instanceof MessageContent.File)
                || (content instanceof MessageContent.FileUpload) || (content instanceof MessageContent.Text)
                || (content instanceof MessageContent.Unsupported)) {
            // An inbound text, for instance, starts at 0 and ends zma_cell_inbound_margin_end from
            // the edge, while an outbound one starts zma_cell_outbound_margin_end in and ends
            // zuia_horizontal_spacing_small from the edge.
            switch (messageDirection) {
                case INBOUND:
                    return resources.getDimensionPixelSize(R$dimen.zma_cell_inbound_margin_end);
                case OUTBOUND:
                    return resources.getDimensionPixelSize(zendesk.ui.android.R$dimen.zuia_horizontal_spacing_small);
                default:
                    a$$ExternalSyntheticBUOutline0.m();
                    return 0;
            }
        }
        // Content of any other subtype ends here with an end margin of 0.
        a$$ExternalSyntheticBUOutline0.m();
        return 0;
    }
}
