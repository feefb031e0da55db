/*
 * Builds a mail body from a classpath template and sends it. The template file is read as UTF-8
 * and rendered by Velocity with the given variables. The result and the content type are then
 * written into the SendMail's mail DTO, which is handed to the mail service.
 */
package com.samsung.mail;

import com.samsung.knox.mail.KnoxMailService;
import com.samsung.knox.mail.enums.ContentType;
import com.samsung.knox.mail.vo.SendMail;
import com.samsung.template.VelocityTemplateManager;
import com.samsung.template.enums.TemplateEngineType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

/**
 * 템플릿으로 본문을 만들어 Knox 메일로 발송.
 */
@Service
public class EmailService {
    private final VelocityTemplateManager velocityTemplateManager;
    private final KnoxMailService knoxMailService;

    public EmailService(VelocityTemplateManager velocityTemplateManager, KnoxMailService knoxMailService) {
        this.velocityTemplateManager = velocityTemplateManager;
        this.knoxMailService = knoxMailService;
    }

    public void sendMailByTemplate(String templatePath, Map<String, Object> variables, TemplateEngineType engineType,
                                   ContentType contentType, SendMail sendMail) {
        String template;
        try {
            // templatePath is resolved from the classpath root, and a missing file raises an
            // IOException here.
            template = new ClassPathResource(templatePath).getContentAsString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapping the error as unchecked keeps the signature free of a throws clause, and
            // nothing is sent when the read fails.
            throw new UncheckedIOException(e);
        }
        // This changes the caller's SendMail object, because its contents are overwritten with the
        // rendered text.
        sendMail.getMailDto().setContents(velocityTemplateManager.generateStringToHtml(template, variables));
        sendMail.getMailDto().setContentType(contentType);
        knoxMailService.sendMail(sendMail);
    }
}
