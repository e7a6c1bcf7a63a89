/*
 * Represents flow failures as exactly two cases: an API error with a display message, or plain
 * text.
 */
package com.blockchain.flowsapi.domain

import com.blockchain.api.flows.models.UxDisplayMessageDto

sealed class FlowsException : Exception() {
    data class FlowsApiException(val displayMessageDto: UxDisplayMessageDto) :
        FlowsException()

    data class GenericException(val errorMessage: String) : FlowsException()
}
