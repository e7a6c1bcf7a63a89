// Stand-in for the reCAPTCHA client behind CaptchaService (Google's recaptcha SDK is not served by
// Maven Central): every request gets a fresh opaque token for its action, which the backend
// stand-in accepts as it would a solved captcha.
package com.blockchain.domain.auth

import com.blockchain.outcome.Outcome
import java.util.UUID

class StandInCaptchaService : CaptchaService {

    override suspend fun token(captchaAction: CaptchaAction): Outcome<Exception, String> =
        Outcome.Success("${captchaAction.name.lowercase()}-${UUID.randomUUID()}")

    override suspend fun warmUp() = Unit
}
