/*
 * Holds one composable lambda that receives a ColumnScope; its body is empty, so it adds nothing
 * to the column.
 */
package com.blockchain.componentlib.control

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsTabSwitcherKt {

    @JvmField
    var lambdaMinus1342201892: @Composable (ColumnScope) -> Unit = @Composable {
    }
}
