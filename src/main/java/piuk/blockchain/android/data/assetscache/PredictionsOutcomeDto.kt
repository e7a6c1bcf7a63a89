/*
 * Holds one outcome's id and name, with optional probability text and light and dark colours as
 * strings.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires id and name, while the other fields may hold null.
 */
@Serializable
data class PredictionsOutcomeDto(
    val id: String,
    val name: String,
    val impliedProbability: String?,
    val buttonColor: String?,
    val buttonColorDark: String?,
    val impliedProbabilityColor: String?,
)
