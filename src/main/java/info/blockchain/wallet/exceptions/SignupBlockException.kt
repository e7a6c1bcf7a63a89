/*
 * Carries the block type and HTTP status, both also placed in the message.
 */
package info.blockchain.wallet.exceptions

import com.blockchain.api.ApiException

class SignupBlockException(val type: SignupBlockErrorType, val httpCode: Int) : ApiException("Signup blocked ($type) [$httpCode]")
