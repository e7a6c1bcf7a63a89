/*
 * Plays a looping video from a Uri on a SurfaceView, starting an asynchronous prepare as soon as
 * the MediaPlayer is built. start and stop record the wanted state in playRequested, and the
 * prepared callback starts playback if start came first, so calls made before preparation finishes
 * still take effect. The listener receives the time elapsed since construction, measured with the
 * given clock, when preparation succeeds or fails. The surface is attached whenever the holder
 * reports it created or changed. The player is released when the lifecycle owner is destroyed.
 */
package com.garsavex.sdk.internal.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garsavex.sdk.internal.Clock
import com.garsavex.sdk.internal.VideoPlayer

internal class VideoPlayerImpl(
    context: Context,
    uri: Uri,
    clock: Clock,
    surfaceView: SurfaceView,
    lifecycleOwner: LifecycleOwner,
    listener: Listener
) : VideoPlayer {

    internal interface Listener {
        fun onPrepared(ms: Long)
        fun onError(ms: Long, what: Int, extra: Int)
    }

    private val player = MediaPlayer()
    private var playRequested = false
    private var prepared = false

    init {
        val started = clock.now()
        player.also { mp ->
            mp.isLooping = true
            try {
                mp.setDataSource(context, uri)
            } catch (e: Exception) {
                mp.release()
                throw e
            }
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            mp.prepareAsync()
            mp.setOnPreparedListener { onPrepared(listener, clock, started, it) }
            mp.setOnErrorListener { mp, what, extra -> onError(listener, clock, started, mp, what, extra) }
        }

        lifecycleOwner.lifecycle.addObserver(
            object : LifecycleObserver {
                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    // Clearing prepared keeps later start and stop calls from touching the
                    // released player, because both check it first.
                    prepared = false
                    player.release()
                }
            }
        )

        surfaceView.holder.addCallback(object : SurfaceHolder.Callback2 {

            override fun surfaceRedrawNeeded(holder: SurfaceHolder) {}

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                player.setSurface(holder.surface)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {}

            override fun surfaceCreated(holder: SurfaceHolder) {
                player.setSurface(holder.surface)
            }
        })
    }

    override fun stop() {
        // The player is paused only if it was actually started. Clearing the request also stops a
        // pending prepare from auto-starting.
        if (playRequested && prepared) {
            player.pause()
        }
        playRequested = false
    }

    override fun start() {
        if (prepared) {
            player.start()
        }
        playRequested = true
    }

    companion object {

        /**
         * An extension on VideoPlayerImpl so the companion can set this instance's prepared flag
         * and read playRequested.
         */
        private fun VideoPlayerImpl.onPrepared(listener: Listener,
                                              clock: Clock,
                                              started: Long,
                                              mp: MediaPlayer) {
            prepared = true
            if (playRequested) {
                mp.start()
            }
            listener.onPrepared(clock.since(started))
        }

        private fun onError(listener: Listener,
                            clock: Clock,
                            started: Long,
                            mp: MediaPlayer,
                            what: Int,
                            extra: Int)
        : Boolean
        {
            listener.onError(clock.since(started), what, extra)
            // Returning false reports the error as unhandled, which by MediaPlayer's contract
            // leads to its completion listener; none is set here.
            return false
        }
    }
}
