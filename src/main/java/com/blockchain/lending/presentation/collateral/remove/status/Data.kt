/*
 * Bundles a status screen state with title, optional description and untyped buttons.
 */
package com.blockchain.lending.presentation.collateral.remove.status

import com.blockchain.componentlib.screen.StatusScreenState

data class Data(val state: StatusScreenState, val title: String, val description: String?, val buttons: List<*>)
