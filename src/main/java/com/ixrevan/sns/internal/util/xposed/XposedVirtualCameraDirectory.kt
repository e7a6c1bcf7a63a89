package com.ixrevan.sns.internal.util.xposed

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Locations of the Camera1 folder, one per storage area, each resolved against a Context.
 */
internal enum class XposedVirtualCameraDirectory {
    /**
     * The Camera1 folder inside the app's internal files directory.
     */
    INTERNAL {
        override fun getDirectory(context: Context): File {
            return context.filesDir.resolve(CAMERA1_DIR_NAME)
        }
    },

    /**
     * The Camera1 folder inside the public DCIM directory of the external storage.
     */
    EXTERNAL {
        override fun getDirectory(context: Context): File {
            // The public DCIM path is the same whatever the calling app, unlike INTERNAL, which
            // belongs to this app.
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .resolve(CAMERA1_DIR_NAME)
        }
    };

    abstract fun getDirectory(context: Context): File

    companion object {
        /**
         * Both entries share this folder name, so only the parent directory differs.
         */
        private const val CAMERA1_DIR_NAME = "Camera1"
    }
}
