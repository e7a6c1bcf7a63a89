/*
 * JSON form of cached meme coins; a null list restores as Loading.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

@Serializable
internal data class MemesCachedState(val memes: List<CachedMemeDto>?)
