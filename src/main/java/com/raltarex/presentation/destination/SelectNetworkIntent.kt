/*
 * Its one intent, UpdateFilters, acts on SelectNetworkModelState and carries a list of
 * NetworkFilter values.
 */
package com.raltarex.presentation.destination

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface SelectNetworkIntent : Intent<SelectNetworkModelState> {
    data class UpdateFilters(val filters: List<NetworkFilter>) : SelectNetworkIntent
}
