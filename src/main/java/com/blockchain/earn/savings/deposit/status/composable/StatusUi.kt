/*
 * Groups the status screen state, title, optional description and buttons that one status screen
 * shows.
 */
package com.blockchain.earn.savings.deposit.status.composable

import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenState

internal data class StatusUi(
    val state: StatusScreenState,
    val title: String,
    val description: String?,
    val buttons: List<StatusScreenButton>,
)
