package com.blockchain.sharablecards.share

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed class ShareableCardIntent : Intent<ShareableCardModelState> {
    /** Share the card as drawn: [bitmap] is written to the app's cache and handed to a share sheet. */
    data class ShareCard(val context: Context, val bitmap: Bitmap) : ShareableCardIntent()
}

sealed class ShareableCardNavigation : NavigationEvent {
    /** Open the share sheet for the card's image at [uri]. */
    data class ShareCard(val uri: Uri) : ShareableCardNavigation()
}

object ShareableCardModelState : ModelState

object ShareableCardViewState : ViewState

/**
 * A shareable card: its image goes to the cache's `shareable/` folder, shared through the app's
 * file provider.
 */
class ShareableCardViewModel : MviViewModel<
    ShareableCardIntent,
    ShareableCardViewState,
    ShareableCardModelState,
    ShareableCardNavigation,
    ModelConfigArgs.NoArgs
    >(ShareableCardModelState) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun ShareableCardModelState.reduce() = ShareableCardViewState

    override suspend fun handleIntent(modelState: ShareableCardModelState, intent: ShareableCardIntent) {
        when (intent) {
            is ShareableCardIntent.ShareCard -> {
                val file = withContext(Dispatchers.IO) {
                    File(File(intent.context.cacheDir, SHARE_DIR).apply { mkdirs() }, CARD_FILE).also { file ->
                        file.outputStream().use { intent.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    }
                }
                navigate(
                    ShareableCardNavigation.ShareCard(
                        FileProvider.getUriForFile(intent.context, "${intent.context.packageName}.fileprovider", file)
                    )
                )
            }
        }
    }

    private companion object {
        const val SHARE_DIR = "shareable"
        const val CARD_FILE = "milestone.png"
    }
}
