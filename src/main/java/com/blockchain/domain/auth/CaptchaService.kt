package com.blockchain.domain.auth

import com.blockchain.outcome.Outcome

interface CaptchaService {
    /**
     * These are suspend functions: the token comes back as the Outcome, and warmUp returns once
     * the captcha client is ready.
     */
    suspend fun token(captchaAction: CaptchaAction): Outcome<Exception, String>

    suspend fun warmUp()
}
