/*
 * Holds one fee error and, when invoked inside a lazy list item, renders it through FeeError.
 */
package com.blockchain.home.presentation.activity.speedup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SpeedUpFeeErrorItem(private val error: SpeedUpFeeError) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        FeeError(
            error
        )
    }
}
