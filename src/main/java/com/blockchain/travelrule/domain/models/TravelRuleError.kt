/*
 * Throwable errors: one case wraps server-provided UX error info, the other carries no data.
 */
package com.blockchain.travelrule.domain.models

import com.blockchain.domain.common.model.ServerSideUxErrorInfo

sealed class TravelRuleError : Exception() {
    data class ServerScalableError(val serverSideUxErrorInfo: ServerSideUxErrorInfo) : TravelRuleError()
    data object UnknownError : TravelRuleError()
}
