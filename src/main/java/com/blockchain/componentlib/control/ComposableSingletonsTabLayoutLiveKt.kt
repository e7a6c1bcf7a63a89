/*
 * Keeps two empty composable lambdas: one takes no parameters, and the other takes the list of
 * TabPosition values and ignores it, so neither draws anything.
 */
package com.blockchain.componentlib.control

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsTabLayoutLiveKt {

    @JvmField
    var lambdaMinus611486552: @Composable () -> Unit = @Composable {
    }

    @JvmField
    var lambda133291591: @Composable (List<@kotlin.jvm.JvmSuppressWildcards TabPosition>) -> Unit =
        @Composable { it ->
        }
}
