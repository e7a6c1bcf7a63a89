package com.blockchain.lending.presentation.dashboard.intro;

import com.blockchain.commonarch.presentation.mviv2.Intent;

/**
 * Adds nothing to Intent; it only groups this screen's intents under one type.
 */
public interface LendingIntroIntent extends Intent {}
