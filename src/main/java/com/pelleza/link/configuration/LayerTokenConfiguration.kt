package com.pelleza.link.configuration

/** A simple model which accepts configuration parameters only used by Layer. */
public class LayerTokenConfiguration private constructor(public val token: String) {

  public class Builder {
    public var token: String? = null

    /**
     * Required. Sets the link_token.
     */
    public fun token(token: String): Builder {
      return apply { this.token = token }
    }

    public fun build(): LayerTokenConfiguration {
      // Copied to a local so the smart cast to non-null holds for the constructor call below.
      val token = token
      // An empty token is rejected the same way as a missing one.
      if (token.isNullOrEmpty()) {
        throw IllegalArgumentException(
          "Please provide a Link Token. To learn more about tokens, have a look at " +
            "https://pelleza.com/docs/link/link-token-migration-guide/"
        )
      }
      return LayerTokenConfiguration(token)
    }
  }
}
