package com.blockchain.flowlogin.externalapproval

/** How an approve-or-deny decision on a sign-in link ended. */
enum class ExternalApprovalResult {
    Approved,
    Denied,
    Error,
    LinkExpired,
}
