/*
 * Groups a status screen's state, title, optional nullable description and its list of buttons.
 */
package com.blockchain.lending.presentation.loan.borrow.status

import com.blockchain.componentlib.screen.StatusScreenState

data class Data(
    val state: StatusScreenState,
    val title: String,
    val description: String?,
    val buttons: List<com.blockchain.componentlib.screen.StatusScreenButton>
)
