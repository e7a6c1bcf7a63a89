package com.blockchain.domain.auth

/** What a captcha token is asked for; the service checks the token against it. */
enum class CaptchaAction {
    SIGNUP,
}
