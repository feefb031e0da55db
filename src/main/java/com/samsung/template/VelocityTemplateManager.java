/*
 * Renders a Velocity template given as a string, merging in the variables and returning the output
 * as text.
 */
package com.samsung.template;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.stereotype.Component;

/**
 * 문자열 템플릿을 Velocity 로 처리.
 */
@Component
public class VelocityTemplateManager {
    private final VelocityEngine velocityEngine = new VelocityEngine();

    public VelocityTemplateManager() {
        // init has to run before evaluate, and running it in the constructor means the component
        // is ready once it is created.
        velocityEngine.init();
    }

    public String generateStringToHtml(String template, Map<String, Object> variables) {
        StringWriter writer = new StringWriter();
        // "template" is only the name Velocity uses in its log and error messages.
        velocityEngine.evaluate(new VelocityContext(variables), writer, "template", template);
        return writer.toString();
    }
}
