/*
 * Holds four composable lambdas, each created once as a singleton, that call the anonymous,
 * unknown, identified and tall-unknown user home-header previews.
 */
package io.intercom.android.sdk.m5.home.ui.header

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ktlint:standard:function-naming", "MemberVisibilityCanBePrivate", "UNCHECKED_CAST")
internal object `ComposableSingletons$HomeHeaderKt` {
    /**
     * The integer is the lambda's group key and false is its tracking flag; the cast exposes the
     * lambda as a Composer-and-Int function.
     */
    internal val lambda_1 = composableLambdaInstance(
        1111020598, false,
        @Composable {
            HomeHeaderAnonymousUserPreview()
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2 = composableLambdaInstance(
        -2058941199, false,
        @Composable {
            HomeHeaderUnknownUserPreview()
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3 = composableLambdaInstance(
        555108293, false,
        @Composable {
            HomeHeaderIdentifiedUserPreview()
        }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_4 = composableLambdaInstance(
        37843776, false,
        @Composable {
            HomeHeaderTallUnknownUserPreview()
        }
    ) as Function2<Composer, Int, Unit>
}
