/*
 * Plays a video from a URL inside Compose by wrapping one remembered ExoPlayer in a PlayerView.
 * The player's listener writes hasAudio back into Compose state once playback is ready, and that
 * state decides whether a mute toggle is drawn over the video. A keyed effect loads new media
 * whenever sourceUrl changes. The view factory maps ContentScale onto a resize mode. A disposal
 * effect releases the player when the composable leaves composition.
 */
package com.blockchain.componentlib.media

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.megaphone
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.clickableWithIndication
import timber.log.Timber

@Composable
fun VideoPlayerItem(
    modifier: Modifier,
    sourceUrl: String,
    loop: Boolean = true,
    scale: ContentScale = ContentScale.Fit,
    showController: Boolean = false
) {
    val context = LocalContext.current
    // Stays false until the player first reaches STATE_READY, so the mute button is hidden while
    // loading or if loading fails.
    var hasAudio by remember { mutableStateOf(false) }
    var muted by remember { mutableStateOf(true) }

    // Remember the player so it is not recreated when parent recomposes.
    val exoPlayer = remember {
        ExoPlayer.Builder(context)
            .setUsePlatformDiagnostics(true)
            .build().apply {
                playWhenReady = true
                // muted is always true when the player is built, so playback starts at volume 0.
                volume = if (muted) 0f else 1f

                // remember has no keys, so loop is read only once; changing it later leaves
                // repeatMode as it was.
                if (loop) {
                    repeatMode = Player.REPEAT_MODE_ALL
                }
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        val stateString: String = when (state) {
                            Player.STATE_IDLE -> {
                                "STATE_IDLE"
                            }

                            Player.STATE_BUFFERING -> {
                                "STATE_BUFFERING"
                            }

                            Player.STATE_READY -> {
                                // audioFormat is null when no audio is being played; assigning
                                // here triggers recomposition, which adds the mute button.
                                hasAudio = audioFormat != null
                                "STATE_READY"
                            }

                            Player.STATE_ENDED -> {
                                "STATE_ENDED"
                            }

                            else -> {
                                "UNKNOWN_STATE"
                            }
                        }
                        Timber.d("Playback state changed to: $stateString")
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        Timber.e("Player error: ${error.message}")
                    }
                })
            }
    }

    // Update the player's media item when sourceUrl changes.
    LaunchedEffect(sourceUrl) {
        // The effect also runs on first composition, so this block loads the initial URL as well
        // as every later one; stopping and clearing first keeps the old item from continuing while
        // the new one prepares.
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.setMediaItem(MediaItem.fromUri(sourceUrl))
        exoPlayer.prepare()
        exoPlayer.play()
    }

    Box(modifier) {
        AndroidView(
            factory = {
                PlayerView(context).apply {
                    player = exoPlayer
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // For example, ContentScale.Crop becomes RESIZE_MODE_ZOOM, which fills the
                    // view and crops the overflow; any other scale, such as Inside, falls back to
                    // FIT. factory runs only once, so later scale or showController changes are
                    // not applied.
                    resizeMode = if (scale == ContentScale.FillBounds) {
                        AspectRatioFrameLayout.RESIZE_MODE_FILL
                    } else if (scale == ContentScale.Crop) {
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    } else {
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    }
                    useController = showController
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = {
                it.player = exoPlayer
            }
        )

        // Add mute button
        if (hasAudio) {
            // Muted shows the plain megaphone icon, and unmuted shows the filled one.
            Image(
                if (muted) Icons.megaphone else Icons.Filled.megaphone,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(AppTheme.dimensions.smallSpacing)
                    .clickableWithIndication {
                        muted = !muted
                        // The volume is set here directly because the remembered player never
                        // rereads muted after it is built.
                        exoPlayer.volume = if (muted) 0f else 1f
                    }
            )
        }
    }
    // Release the player when the composable leaves composition.
    DisposableEffect(Unit) {
        // Keyed on Unit, so the player is released only on leaving composition, not when sourceUrl
        // changes.
        onDispose {
            exoPlayer.release()
        }
    }
}
