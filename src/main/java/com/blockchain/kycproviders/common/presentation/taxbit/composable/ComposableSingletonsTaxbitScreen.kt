/*
 * Holds a composable that shows the status error screen with a remembered no-op callback.
 */
package com.blockchain.kycproviders.common.presentation.taxbit.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal val statusErrorScreenContent: @Composable () -> Unit = {
    StatusErrorScreen(remember { {} })
}
