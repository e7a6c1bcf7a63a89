/*
 * Transport-side event whose params are serialized and posted as the request body.
 */
package com.torsadex.sdk.analytics.data.source.remote.dto

data class Event(

    /**
     * Event params.
     */
    val params: Map<String, Any>
)
