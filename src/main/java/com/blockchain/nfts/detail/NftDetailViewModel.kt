package com.blockchain.nfts.detail

import com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.nfts.domain.models.ArtifactAsset
import com.blockchain.nfts.domain.service.ArtifactsService

data class NftDetailModelState(
    val artifact: DataResource<ArtifactAsset?> = DataResource.Loading
) : ModelState

data class NftDetailViewState(
    val artifact: DataResource<ArtifactAsset?>
) : ViewState

sealed interface NftDetailIntent : Intent<NftDetailModelState> {
    data object LoadData : NftDetailIntent
}

/** One artifact of the wallet, by its id; null data when the wallet no longer holds it. */
class NftDetailViewModel(
    private val artifactId: String,
    private val artifactsService: ArtifactsService
) : MviViewModel<NftDetailIntent, NftDetailViewState, NftDetailModelState, EmptyNavEvent, ModelConfigArgs.NoArgs>(
    NftDetailModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(NftDetailIntent.LoadData)
    }

    override fun NftDetailModelState.reduce() = NftDetailViewState(artifact = artifact)

    override suspend fun handleIntent(modelState: NftDetailModelState, intent: NftDetailIntent) {
        when (intent) {
            NftDetailIntent.LoadData -> {
                updateState { copy(artifact = DataResource.Loading) }
                val artifact = artifactsService.artifact(artifactId)
                updateState { copy(artifact = artifact) }
            }
        }
    }
}
