/*
 * Declares a service type that adds nothing beyond what Switchable provides.
 */
package com.blockchain.home.juneprivacymode

import com.blockchain.switchable.Switchable

interface JunePrivacyModeService : Switchable
