/*
 * Keeps the two banner bodies as shared composable lambdas, each built once when the class loads.
 * The preview reads the Surface lambda, and that lambda reads the banner lambda, through the
 * getters.
 */
package zendesk.ui.android.conversations.informationbanner;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/* Compiled from: InformationBanner.kt */
public final class ComposableSingletons$InformationBannerKt {
    public static final ComposableSingletons$InformationBannerKt INSTANCE = new ComposableSingletons$InformationBannerKt();
    /**
     * Wraps the banner body under its own key so it can be reused across compositions.
     */
    public static Function2 _lambda$_1069781198 = ComposableLambdaKt.composableLambdaInstance(-1069781198, false, ComposableSingletons$InformationBannerKt$1.INSTANCE);
    /**
     * The Surface wrapper, which pulls its content from the field above when it runs.
     */
    public static Function2 lambda$1500178157 = ComposableLambdaKt.composableLambdaInstance(1500178157, false, ComposableSingletons$InformationBannerKt$lambda$1500178157$1.INSTANCE);

    /**
     * Used by the Surface body to supply its content.
     */
    public final Function2 getLambda$_1069781198$zendesk_ui_ui_android() {
        return _lambda$_1069781198;
    }

    /**
     * Used by the preview as the theme's content.
     */
    public final Function2 getLambda$1500178157$zendesk_ui_ui_android() {
        return lambda$1500178157;
    }
}
