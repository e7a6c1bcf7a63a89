/*
 * Serializable request type with no properties, so its JSON form is an empty object.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
class LendingAccountStateRequest
