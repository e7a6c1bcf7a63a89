package com.blockchain.commonarch.presentation.base

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/**
 * The app's activities. One that sets [alwaysDisableScreenshots] can't be captured in screenshots
 * or shown in the recent-apps preview.
 */
abstract class BlockchainActivity : FragmentActivity() {

    abstract val alwaysDisableScreenshots: Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (alwaysDisableScreenshots) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}

/**
 * The same, under the name some activities use.
 */
abstract class BaseActivity : BlockchainActivity()
