/*
 * Wraps the institution-select component settings in one serializable object under a snake_case
 * key.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The single field has no default, so decoding fails without it.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.EmbeddedComponentConfiguration")
internal class EmbeddedComponentConfiguration(
    @SerialName("institution_select_component_configuration") val institutionSelectComponentConfiguration: InstitutionSelectComponentConfiguration
)
