/*
 * Shows each string in the list as a full-width rounded image; tapping an image calls
 * scrollToBottom, and a long press opens a popup at the press point with copy and save actions.
 * Each item keeps its own remembered press offset and open flag. The actions launch suspend calls
 * on the injected ImageStorageService in the composition's coroutine scope, and each closes the
 * popup once its call returns. Save shows a snackbar only when the service reports success, and it
 * is offered only on Android Q and later.
 */
package com.blockchain.home.presentation.juneai

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import com.blockchain.componentlib.alert.BlockchainSnackbar
import com.blockchain.componentlib.alert.SnackbarType
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Copy
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Receive
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickable
import com.blockchain.storage.ImageStorageService
import com.blockchain.stringResources.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import kotlin.math.roundToInt

@Composable
internal fun JuneMedia(media: ImmutableList<String>, scrollToBottom: () -> Unit) {
    // Jobs launched in this scope are cancelled when JuneMedia leaves the composition, so a copy
    // or save still running at that point does not finish its callback.
    val coroutinesScope = rememberCoroutineScope()
    val service: ImageStorageService = koinInject()
    val view = LocalView.current
    // The text is resolved here because stringResource is composable and cannot be called inside
    // the click lambda.
    val message = stringResource(R.string.image_saved)
    media.forEach {
        // Remembered state inside forEach is tied to the call position, not the string, so
        // inserting an item earlier in the list shifts offsets and open flags onto different
        // images.
        val offset = remember { mutableStateOf(Offset.Zero) }
        // Each item has its own flag, so a long press opens the options of the pressed image only.
        val showOptions = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onLongPress = {
                            offset.value = it
                            showOptions.value = true
                        }
                    )
                }
        ) {
            JuneMediaImage(it, scrollToBottom)
            if (showOptions.value) {
                // The keys rebuild the lambda when the image string or any captured object
                // changes, so a reused position never saves the previous image.
                val saveClick: () -> Unit = remember(coroutinesScope, service, it, view, message) {
                    {
                        coroutinesScope.launch {
                            // The popup stays open while the call runs and closes whatever the
                            // result is. The snackbar appears only when the call returns true.
                            service.saveBase64Image(it).also { saved ->
                                showOptions.value = false
                                if (saved) {
                                    BlockchainSnackbar.make(
                                        view = view,
                                        message = message,
                                        duration = Snackbar.LENGTH_SHORT,
                                        type = SnackbarType.Info
                                    ).show()
                                }
                            }
                        }
                    }
                }
                // Copy gives no feedback of its own and only closes the popup after the call
                // returns. The inner it on the next lines is the call's result, not the image
                // string.
                val copyClick: () -> Unit = remember(coroutinesScope, service, it) {
                    {
                        coroutinesScope.launch {
                            service.copyBase64Image(it).also {
                                showOptions.value = false
                            }
                        }
                    }
                }
                // No keys are needed because the lambda only touches showOptions, the same object
                // for this position across recompositions.
                val onDismiss = remember {
                    {
                        showOptions.value = false
                    }
                }
                ImageOptions(
                    offset = offset.value,
                    onSave = saveClick,
                    onCopy = copyClick,
                    onDismiss = onDismiss
                )
            }
        }
    }
}

@Composable
private fun ImageOptions(
    offset: Offset = Offset.Zero,
    onSave: () -> Unit = {},
    onCopy: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // The offset is applied relative to the parent Box. onDismissRequest runs on an outside tap or
    // back press and only clears the open flag.
    Popup(
        offset = IntOffset(offset.x.roundToInt(), offset.y.roundToInt()),
        onDismissRequest = onDismiss
    ) {
        Box(
            modifier = Modifier
                .background(
                    AppTheme.colors.backgroundSecondary,
                    RoundedCornerShape(AppTheme.dimensions.smallSpacing)
                )
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing
                ),
                verticalArrangement = Arrangement.spacedBy(
                    AppTheme.dimensions.verySmallSpacing
                )
            ) {
                CopyOption(onCopy)
                // Below API 29 the popup holds only the copy row.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    SaveOption(onSave)
                }
            }
        }
    }
}

@Composable
private fun CopyOption(onClick: () -> Unit) =
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageResource = Icons.Copy
                .withTint(AppTheme.colors.body)
        )
        TinySpacer()
        Text(
            stringResource(R.string.common_copy),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph2
        )
        // The trailing spacer leaves room after the label, so the text does not touch the popup's
        // end padding.
        SmallSpacer()
    }

@Composable
fun SaveOption(save: () -> Unit) =
    Row(
        modifier = Modifier.clickable(onClick = save),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageResource = Icons.Receive
                .withTint(AppTheme.colors.body)
        )
        TinySpacer()
        Text(
            stringResource(R.string.common_save),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph2
        )
        // Same trailing gap as in CopyOption, so both rows end with matching spacing.
        SmallSpacer()
    }

@Composable
private fun JuneMediaImage(item: String, onClick: () -> Unit) {
    // The wrapper is recreated only when onClick changes, so the image resource gets the same
    // click instance across recompositions.
    val onImageClick = remember(onClick) { { onClick() } }
    Image(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AppTheme.dimensions.smallSpacing),
        contentScale = ContentScale.FillWidth,
        imageResource = ImageResource.Remote(
            url = item,
            onClick = onImageClick,
            size = null
        )
    )
}
