/*
 * Holds the two Koin string qualifiers that tell the settings manager bindings apart, one named
 * defiUnlockedSettingsManager and one noOpSettingsManager. Each getter returns the matching shared
 * static instance.
 */
package com.blockchain.flowlogin.data.settings;

import org.jetbrains.annotations.NotNull;
import org.koin.core.qualifier.StringQualifier;

public abstract class SettingsManagerQualifiersKt {
    public static final StringQualifier defiUnlockedSettingsManager = new StringQualifier("defiUnlockedSettingsManager");
    public static final StringQualifier noOpSettingsManager = new StringQualifier("noOpSettingsManager");

    @NotNull
    public static final StringQualifier getDefiUnlockedSettingsManager() {
        return defiUnlockedSettingsManager;
    }

    @NotNull
    public static final StringQualifier getNoOpSettingsManager() {
        return noOpSettingsManager;
    }
}
