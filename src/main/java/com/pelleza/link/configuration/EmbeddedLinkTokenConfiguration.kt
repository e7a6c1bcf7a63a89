package com.pelleza.link.configuration

import com.pelleza.link.LinkExitCallback

/** A simple model which accepts configuration parameters that Link uses to authenticate the user with Plaid. */
public class EmbeddedLinkTokenConfiguration private constructor(
  public val token: String,
  public val onEmbeddedViewExit: LinkExitCallback
  ) {


  public class Builder {
    public var token: String? = null
    public var onEmbeddedViewExit: LinkExitCallback? = null

    /**
     * Required. Sets the link_token.
     *
     * @param token link_token
     */
    public fun token(token: String): Builder {
      return apply { this.token = token }
    }

    /**
     * Required. Sets the callback invoked when the embedded view exits.
     */
    public fun onEmbeddedViewExit(onEmbeddedViewExit: LinkExitCallback): Builder {
      return apply { this.onEmbeddedViewExit = onEmbeddedViewExit }
    }

    public fun build(): EmbeddedLinkTokenConfiguration {
      // Copied to a local because the mutable builder property cannot be smart-cast to non-null
      // after the check.
      val token = token
      // An empty string is rejected the same way as null.
      if (token.isNullOrEmpty()) {
        throw IllegalArgumentException(
          "Please provide a Link Token. To learn more about tokens, have a look at " +
            "https://pelleza.com/docs/link/link-token-migration-guide/"
        )
      }
      // This is checked after the token, so a builder missing both values reports the missing
      // token first.
      val onEmbeddedViewExit = onEmbeddedViewExit ?: throw IllegalArgumentException(
        "Please provide an onEmbeddedViewExit callback. The embedded view delivers its own exits " +
          "(including an error reported before handoff) only through this callback; the continued " +
          "Link flow's result still arrives via the OpenPlaidLink contract."
      )
      return EmbeddedLinkTokenConfiguration(token, onEmbeddedViewExit)
    }
  }
}
