package com.blockchain.webauth.loginrequeststatus.composable

/** How a browser's login request ended: approved or denied here, or failed on the way. */
enum class WebAuthLoginRequestStatus {
    Approved,
    Denied,
    Error
}
