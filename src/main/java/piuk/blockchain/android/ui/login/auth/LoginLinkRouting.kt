package piuk.blockchain.android.ui.login.auth

/**
 * Whether a sign-in link goes to the email verification of this session rather than to the
 * approval screen: it must be for this session, and either that screen is waiting for it or the
 * app was already running when the link was opened.
 */
internal fun shouldRouteToVerifyEmailFlow(
    isSameSession: Boolean,
    allowSameSessionVerifyFallback: Boolean,
    uriSessionId: String?,
    currentSessionId: String
): Boolean =
    uriSessionId != null &&
        uriSessionId == currentSessionId &&
        (isSameSession || allowSameSessionVerifyFallback)
