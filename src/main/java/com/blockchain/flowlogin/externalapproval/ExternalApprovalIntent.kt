/*
 * Defines the events the approval model handles: loading a deep link Uri, and the approve and deny
 * button taps.
 */
package com.blockchain.flowlogin.externalapproval

import android.net.Uri
import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface ExternalApprovalIntent : Intent<ExternalApprovalModelState> {

    data class LoadPendingDeepLink(val uri: Uri) : ExternalApprovalIntent
    data object ApproveClicked : ExternalApprovalIntent
    data object DenyClicked : ExternalApprovalIntent
}
