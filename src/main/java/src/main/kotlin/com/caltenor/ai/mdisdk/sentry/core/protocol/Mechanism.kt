/*
 * Serializable holder of exception mechanism details; every field is nullable and defaults to
 * null.
 */
package com.caltenor.ai.mdisdk.sentry.core.protocol

import kotlinx.serialization.Serializable

@Serializable
class Mechanism (
    var type: String? = null,
    var description: String? = null,
    var helpLink: String? = null,
    var handled: Boolean? = null,
    var synthetic: Boolean? = null
    )
