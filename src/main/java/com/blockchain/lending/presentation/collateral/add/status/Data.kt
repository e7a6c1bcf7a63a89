/*
 * Groups a status screen's visual state, title, optional description and buttons into one value.
 */
package com.blockchain.lending.presentation.collateral.add.status

import com.blockchain.componentlib.screen.StatusScreenState

data class Data(
    val state: StatusScreenState,
    val title: String,
    val description: String?,
    val buttons: List<Any>,
)
