/*
 * Turns an avatar mask into a Compose shape: a circle for the circle mask, otherwise a rounded
 * rectangle.
 */
package zendesk.ui.android.conversation.avatar;

import android.content.Context;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.Shape;

import zendesk.ui.android.R$dimen;

public abstract class AvatarExtKt {
    public static final Shape toShape(AvatarMask $this$toShape, Context context) {
        $this$toShape.getClass();
        // Any mask other than CIRCLE falls through to a rounded rectangle. Its corner size comes
        // from a dimension resource, read in pixels by getDimension.
        context.getClass();
        if ($this$toShape == AvatarMask.CIRCLE) {
            return RoundedCornerShapeKt.getCircleShape();
        }
        return RoundedCornerShapeKt.RoundedCornerShape(context.getResources().getDimension(R$dimen.zuia_avatar_rounded_corner_size));
    }
}
