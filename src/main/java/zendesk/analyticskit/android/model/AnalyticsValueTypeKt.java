/*
 * Maps each AnalyticsValueType subtype to the fixed string written when that type is serialized.
 */
package zendesk.analyticskit.android.model;

import kotlin.NoWhenBranchMatchedException;

public abstract class AnalyticsValueTypeKt {
    public static final String toSerializedString(AnalyticsValueType analyticsValueType) {
        if (analyticsValueType instanceof AnalyticsValueType.DefaultValueType) {
            return "Default";
        }
        if (analyticsValueType instanceof AnalyticsValueType.ConversationExtensionValueType) {
            return "ConversationExtension";
        }
        if (analyticsValueType instanceof AnalyticsValueType.ArticleValueType) {
            return "Article";
        }
        if (analyticsValueType instanceof AnalyticsValueType.CustomizedAPIValueType) {
            // These strings do not follow the class names: CustomizedAPIValueType becomes
            // CustomizationAPI and MessagingScreenValueType becomes ShowMessaging.
            return "CustomizationAPI";
        }
        if (analyticsValueType instanceof AnalyticsValueType.MessagingScreenValueType) {
            return "ShowMessaging";
        }
        // Null or any subtype not tested above ends here and throws rather than getting a default
        // string.
        throw new NoWhenBranchMatchedException();
    }
}
