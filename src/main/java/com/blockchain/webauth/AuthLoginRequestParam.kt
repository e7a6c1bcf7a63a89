package com.blockchain.webauth

/**
 * The fields of a browser's login request, as its link carries them (`NAME=value`): the secure
 * channel it waits on and its key, and what the user is shown of the browser.
 */
enum class AuthLoginRequestParam {
    CHANNEL_ID,
    PUBKEY,
    BROWSER,
    IP
}
