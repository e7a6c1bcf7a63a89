/*
 * Models the two outcomes of a next-destination request: a flow DTO that was returned, or no
 * destination at all.
 */
package com.blockchain.flowsapi.data

import com.blockchain.api.flows.models.FlowResponseDto

sealed class FlowResponse {

    data class FlowNextDestinationResponse(val flowResponse: FlowResponseDto) : FlowResponse() {
        fun isOptional(): Boolean {
            // A missing meta or a null isOptional counts as not optional.
            return flowResponse.nextAction.meta?.isOptional ?: false
        }
    }

    data object FlowEmptyResponse : FlowResponse()
}
