/*
 * Contract for reporting the Locale that callers should currently use.
 */
package com.samsung.lang;

import java.util.Locale;

public interface LanguageService {
    Locale getCurrentLocale();
}
