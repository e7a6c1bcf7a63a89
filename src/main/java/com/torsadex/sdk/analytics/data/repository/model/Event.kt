/*
 * Domain-side analytics event that carries only its request parameters.
 */
package com.torsadex.sdk.analytics.data.repository.model

data class Event(

    /**
     * Request params.
     */
    val params: Map<String, Any>
)
