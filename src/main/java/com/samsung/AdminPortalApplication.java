/*
 * Starts the Spring Boot application and registers a MessageSourceAccessor bean around the
 * context's MessageSource, so other beans can resolve messages through one shared helper.
 */
package com.samsung;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.MessageSourceAccessor;

@SpringBootApplication
public class AdminPortalApplication {

    public static void main(String[] args) {
        SpringApplication.run(AdminPortalApplication.class, args);
    }

    @Bean
    public MessageSourceAccessor messageSourceAccessor(MessageSource messageSource) {
        // When a lookup passes no locale, the accessor uses the one from LocaleContextHolder.
        return new MessageSourceAccessor(messageSource);
    }
}
