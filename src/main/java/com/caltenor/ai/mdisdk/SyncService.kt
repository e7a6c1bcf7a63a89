/*
 * Runs a bound service whose incoming messages are handled by SyncHandler on a dedicated
 * background thread; onCreate must build the thread and Messenger before onBind hands out its
 * binder.
 */
package com.caltenor.ai.mdisdk

import android.app.Service
import android.content.Intent
import android.os.HandlerThread
import android.os.IBinder
import android.os.Messenger
import unnamed.SyncHandler

class SyncService : Service() {

    companion object {
        const val DEFAULT_MESSAGE_TYPE = 0
    }

    lateinit var handlerThread: HandlerThread
    lateinit var messenger: Messenger

    override fun onBind(intent: Intent?): IBinder {
        return messenger.binder
    }

    override fun onCreate() {
        super.onCreate()
        handlerThread = HandlerThread("SdkSync")
        handlerThread.start()
        messenger = Messenger(SyncHandler(this, handlerThread.looper))
    }

    override fun onDestroy() {
        // quitSafely lets messages already due in the queue finish before the looper stops.
        handlerThread.quitSafely()
        super.onDestroy()
    }

}
