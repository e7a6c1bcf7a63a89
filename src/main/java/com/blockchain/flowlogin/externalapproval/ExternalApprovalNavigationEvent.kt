package com.blockchain.flowlogin.externalapproval

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface ExternalApprovalNavigationEvent : NavigationEvent {

    /**
     * Stateless event: every Close is equal to every other.
     */
    data object Close : ExternalApprovalNavigationEvent

    data class CloseWithResult(val result: ExternalApprovalResult) : ExternalApprovalNavigationEvent
}
