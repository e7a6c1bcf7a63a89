/*
 * Describes one status screen: its visual state, title, optional description and buttons.
 */
package com.blockchain.lending.presentation.loan.repay.status

import com.blockchain.componentlib.screen.StatusScreenState

data class Data(
    val state: StatusScreenState,
    val title: String,
    val description: String?,
    val buttons: List<FlowButton>
)
