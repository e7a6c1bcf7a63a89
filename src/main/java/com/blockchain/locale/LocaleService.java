/*
 * Contract for reading and setting the app language, tracking manual selection, and resolving a
 * device locale.
 */
package com.blockchain.locale;

import java.util.Locale;

public interface LocaleService {
    AppLanguage currentLanguage();

    boolean getLanguageManuallySelected();

    Locale resolveLocale(Locale deviceLocale);

    void setLanguage(AppLanguage language);

    void setLanguageManuallySelected(boolean selected);
}
