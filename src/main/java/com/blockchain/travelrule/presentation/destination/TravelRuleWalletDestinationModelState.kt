/*
 * Holds the destination screen state. selectedDestination has no default and may be null, while
 * vasps starts as Loading and searchQuery starts empty.
 */
package com.blockchain.travelrule.presentation.destination

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.travelrule.domain.models.Vasp

data class TravelRuleWalletDestinationModelState(
    val selectedDestination: TravelRuleSelectedWalletDestination?,
    val vasps: DataResource<List<Vasp>> = DataResource.Loading,
    val searchQuery: String = ""
) : ModelState
