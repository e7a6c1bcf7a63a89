/*
 * Holds two composable lambdas that together draw Defi2FAAuthenticator with do-nothing callbacks.
 * The outer lambda wraps the inner one in AppSurface, and the inner lambda calls
 * Defi2FAAuthenticator. Both lambdas use the same guard: they run their body only when
 * shouldExecute agrees, and otherwise skip to the group end. They also emit trace events only
 * while a trace is in progress.
 */
package com.blockchain.home.presentation.onboarding.defi.twofactor.authenticator

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import com.blockchain.componentlib.theme.AppSurfaceKt

// Composable lambdas kept as singletons.
object `ComposableSingletons$Defi2FAAuthenticatorKt` {
    internal val `lambda$-1554540598`: (Composer, Int) -> Unit = ComposableLambdaKt.composableLambdaInstance(
        -1554540598,
        false
    ) { it: Composer, changed: Int ->
        ComposerKt.sourceInformation(it, "C123@4079L2,124@4108L2,122@4024L100:Defi2FAAuthenticator.kt#bc3kw9")
        // The first argument is false only when the low two bits of changed equal 2. shouldExecute
        // decides from it and bit 0 whether to run the body or skip the group.
        if (it.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(
                -1554540598,
                changed,
                -1,
                "com.blockchain.home.presentation.onboarding.defi.twofactor.authenticator." +
                        "ComposableSingletons\$Defi2FAAuthenticatorKt.lambda\$-1554540598.<anonymous> " +
                        "(Defi2FAAuthenticator.kt:122)"
            )
            // Remembered no-op callbacks for the preview content
            ComposerKt.sourceInformationMarkerStart(it, 735106540, "CC(remember):Defi2FAAuthenticator.kt#9igjgp")
            // On first composition rememberedValue returns Composer.Empty, so the no-op lambda is
            // built and stored once. Later recompositions reuse the same instance.
            var firstCallback = it.rememberedValue()
            if (firstCallback == Composer.Empty) {
                firstCallback = { _: String -> }
                it.updateRememberedValue(firstCallback)
            }
            ComposerKt.sourceInformationMarkerEnd(it)
            ComposerKt.sourceInformationMarkerStart(it, 735107468, "CC(remember):Defi2FAAuthenticator.kt#9igjgp")
            // Same remember step for the zero-argument callback, in its own marker group.
            var secondCallback = it.rememberedValue()
            if (secondCallback == Composer.Empty) {
                secondCallback = {}
                it.updateRememberedValue(secondCallback)
            }
            ComposerKt.sourceInformationMarkerEnd(it)
            // The casts are needed because rememberedValue is untyped. The stored values are
            // always the lambdas created above.
            Defi2FAAuthenticator(
                firstCallback as (String) -> Unit,
                secondCallback as () -> Unit,
                it,
                54
            )
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
        } else {
            it.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit

    internal val `lambda$-289036688`: (Composer, Int) -> Unit = ComposableLambdaKt.composableLambdaInstance(
        -289036688,
        false
    ) { it: Composer, changed: Int ->
        ComposerKt.sourceInformation(it, "C121@3999L135:Defi2FAAuthenticator.kt#bc3kw9")
        if (it.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(
                -289036688,
                changed,
                -1,
                "com.blockchain.home.presentation.onboarding.defi.twofactor.authenticator." +
                        "ComposableSingletons\$Defi2FAAuthenticatorKt.lambda\$-289036688.<anonymous> " +
                        "(Defi2FAAuthenticator.kt:121)"
            )
            // Passes the inner lambda as the AppSurface content, so the authenticator screen is
            // drawn inside the app surface.
            AppSurfaceKt.AppSurface_3J_VO9M(0L, `lambda$-1554540598`, it, 48, 1)
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
        } else {
            it.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit
}
