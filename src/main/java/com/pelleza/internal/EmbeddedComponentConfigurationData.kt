/*
 * Wraps the institution select component configuration as the only field of an embedded component
 * configuration.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * It has no default, so decoding fails without that key.
 */
@Serializable
@SerialName("com.pelleza.internal.networking.model.EmbeddedComponentConfiguration")
internal data class EmbeddedComponentConfigurationData(
    @SerialName("institution_select_component_configuration")
    val institutionSelectComponentConfiguration: InstitutionSelectComponentConfiguration
)
