/*
 * Exposes two HTTP endpoints over the live Log4j2 configuration: a PUT that changes the level of
 * an explicitly configured logger, and a GET that lists every configured logger with its level and
 * appender names. Both fetch the current LoggerContext on each call, so they read and alter the
 * same running configuration the whole application logs through.
 */
package com.samsung.logger.controller;

import com.samsung.logger.dto.LoggerConfigDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoggerController {

    private static final Logger log = LogManager.getLogger(LoggerController.class);

    @PutMapping("/logger/change-level/{loggerName}/{newLevel}")
    public ResponseEntity changeLogLevel(@PathVariable("loggerName") String loggerName, @PathVariable("newLevel") String newLevel) {

        // Passing false requests the context without tying it to the caller's class loader, and
        // the cast requires Log4j2 core to be the active backend, otherwise it throws
        // ClassCastException.
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);

        Configuration config = ctx.getConfiguration();
        //log4j2 에서는 getLoggerConfig 함수가 항상 리턴값이 있다.
        LoggerConfig loggerConfig = config.getLoggerConfig(loggerName);

        //root 인데, 이름을 eg로 넣었을때는 root key 로 리턴
        //그래서 동일한 결과가 나오면, 오류처리
        if(!loggerConfig.getName().equals(loggerName)) return new ResponseEntity("Not found", HttpStatus.OK);

        // getLoggerConfig falls back to the nearest configured ancestor, so with only
        // "com.samsung" configured, a request for "com.samsung.logger" gets the "com.samsung"
        // config, the names differ and it is refused above. toLevel matches standard level names
        // ignoring case and gives null for anything else, such as "verbose".
        Level level = Level.toLevel(newLevel, null);
        // Both failure cases answer HTTP 200 with the body "Not found", so callers must check the
        // body rather than the status.
        if(level == null) return new ResponseEntity("Not found", HttpStatus.OK);

        // The LoggerConfig is shared, so descendant loggers without their own config also take
        // this level.
        loggerConfig.setLevel(level);

        // Logger instances cache their effective level, and without this call they would keep the
        // old one.
        ctx.updateLoggers();

        return new ResponseEntity("OK", HttpStatus.OK);
    }

    @GetMapping("/loggers")
    public List<LoggerConfigDto> getLoggerList() {

        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);

        Configuration config = ctx.getConfiguration();

        // Only explicitly configured loggers appear here, keyed by name, with the root config
        // under the empty name.
        Map<String, LoggerConfig> loggerConfigMap = config.getLoggers();

        List<LoggerConfigDto> loggerConfigDtoList = new ArrayList<>();

        for(Map.Entry<String, LoggerConfig> loggerConfigEntry : loggerConfigMap.entrySet()) {

            LoggerConfigDto loggerConfigDto = new LoggerConfigDto();

            //logger Name
            if(StringUtils.isNotEmpty(loggerConfigEntry.getKey())) {
                loggerConfigDto.setLoggerName(loggerConfigEntry.getKey());
            } else {
                loggerConfigDto.setLoggerName("ROOT");
            }

            //log level
            LoggerConfig loggerConfig = loggerConfigEntry.getValue();
            loggerConfigDto.setLevel(loggerConfig.getLevel().name());

            //appender
            Map<String, Appender> appenderMap = loggerConfig.getAppenders();

            for(Map.Entry<String, Appender> appenderEntry : appenderMap.entrySet()) {

                Appender appender = appenderEntry.getValue();
                // The DTO's list must already exist, since add on a null list would throw
                // NullPointerException.
                loggerConfigDto.getAppenderNameList().add(appender.getName());
            }

            loggerConfigDtoList.add(loggerConfigDto);
        }

        return loggerConfigDtoList;
    }

}
