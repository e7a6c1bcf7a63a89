package com.blockchain.earn.detail.common.vm.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

// Empty content slot of the earn detail screen.
internal object EarnDetailLambda2 : (ColumnScope, Void, Composer, Int) -> Unit {
    /**
     * Draws nothing and ignores its scope, argument and change flags.
     */
    override fun invoke(scope: ColumnScope, it: Void, composer: Composer, changed: Int) {
    }
}
