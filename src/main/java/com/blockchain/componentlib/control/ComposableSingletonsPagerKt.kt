/*
 * Keeps two composable lambdas that draw PagerIndicatorDots for three pages with selected set to
 * 0, one on its own and one inside AppSurface.
 */
package com.blockchain.componentlib.control

import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.AppSurface

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsPagerKt {

    @JvmField
    var lambda1888833764: @Composable () -> Unit = @Composable {
        PagerIndicatorDots(
            pages = 3,
            selected = 0,
        )
    }

    @JvmField
    var lambdaMinus958269430: @Composable () -> Unit = @Composable {
        AppSurface {
            PagerIndicatorDots(
                pages = 3,
                selected = 0,
            )
        }
    }
}
