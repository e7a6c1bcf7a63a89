/*
 * Exception that wraps a given Throwable as its cause and carries nothing else.
 */
package com.blockchain.tradingoptions.domain.position

class OptionsOrderRejected(cause: Throwable) : Exception(cause)
