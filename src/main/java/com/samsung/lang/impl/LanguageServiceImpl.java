/*
 * Reports the locale that LocaleContextHolder binds to the current thread, or the JVM default when
 * none has been set.
 */
package com.samsung.lang.impl;

import com.samsung.lang.LanguageService;

import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

@Service
public class LanguageServiceImpl implements LanguageService {
    @Override
    public Locale getCurrentLocale() {
        return LocaleContextHolder.getLocale();
    }
}
