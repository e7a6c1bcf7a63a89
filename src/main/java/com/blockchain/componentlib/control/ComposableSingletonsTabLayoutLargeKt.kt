/*
 * Holds one composable lambda with an empty body, so calling it draws nothing.
 */
package com.blockchain.componentlib.control

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsTabLayoutLargeKt {

    @JvmField
    var lambdaMinus2085760947: @Composable () -> Unit = @Composable {
    }
}
