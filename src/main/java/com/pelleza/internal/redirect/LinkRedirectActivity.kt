/*
 * Handles incoming links with the plaid scheme: a "redirect" host becomes an OAuth redirect
 * carrying the full URI, and a "resume" host becomes a resume signal. Either one is forwarded to
 * LinkActivity. Any other scheme or host is logged as a warning and dropped. An OAuth redirect
 * also sets the shared RedirectState flag before LinkActivity starts.
 */
package com.pelleza.internal.redirect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelleza.internal.LogLevel
import com.pelleza.internal.Loggers
import com.pelleza.internal.OAuthRedirect
import com.pelleza.internal.RedirectResult
import com.pelleza.internal.RedirectState
import com.pelleza.internal.ResumeRedirect
import com.pelleza.internal.link.LinkActivity

internal class LinkRedirectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = intent?.data
        // A missing intent or missing data also takes this branch, because the safe call yields
        // null, which never equals "plaid".
        if (data?.scheme != "plaid") {
            Loggers.logger.log(
                LogLevel.WARN,
                null,
                "LinkRedirectActivity received unexpected URI: $data"
            )
        } else {
            val redirect = when (data?.host) {
                "redirect" -> OAuthRedirect("$data")
                "resume" -> ResumeRedirect
                else -> {
                    Loggers.logger.log(
                        LogLevel.WARN,
                        null,
                        "LinkRedirectActivity received unexpected host: ${data?.host}"
                    )
                    null
                }
            }
            if (redirect is OAuthRedirect) {
                RedirectState.oauthRedirectReceived = true
            }
            redirect?.let { startLinkActivity(it) }
        }

        // finish runs on every path, so this activity closes whether or not a link was forwarded.
        finish()
    }

    private fun startLinkActivity(redirect: RedirectResult) {
        val intent = Intent(this, LinkActivity::class.java).apply {
            // SINGLE_TOP together with CLEAR_TOP reuses an existing LinkActivity and clears
            // anything above it, instead of stacking a new copy.
            flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        when (redirect) {
            is OAuthRedirect -> intent.putExtra(
                "extra_oauth_redirect_uri",
                redirect.url
            )
            is ResumeRedirect -> intent.putExtra("extra_resume", true)
        }
        startActivity(intent)
    }
}
