/*
 * Renders an HTML template held in a string with Thymeleaf, using the current thread's locale and
 * the caller's variables.
 */
package com.samsung.template;

import java.util.Map;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring6.SpringTemplateEngine;
import org.thymeleaf.templatemode.TemplateMode;
import org.thymeleaf.templateresolver.StringTemplateResolver;

/**
 * 문자열 HTML 템플릿을 Thymeleaf (SpEL 표현식) 로 처리.
 */
@Component
public class ThymeleafTemplateManager {
    /**
     * The engine is created here rather than injected, so it is a separate instance from any
     * engine Spring configures.
     */
    private final SpringTemplateEngine templateEngine = new SpringTemplateEngine();

    public ThymeleafTemplateManager() {
        // StringTemplateResolver treats the argument given to process as the template text itself,
        // not as a name to look up.
        StringTemplateResolver resolver = new StringTemplateResolver();
        resolver.setTemplateMode(TemplateMode.HTML);
        templateEngine.setTemplateResolver(resolver);
    }

    public String generateStringToHtml(String template, Map<String, Object> variables) {
        return templateEngine.process(template, new Context(LocaleContextHolder.getLocale(), variables));
    }
}
