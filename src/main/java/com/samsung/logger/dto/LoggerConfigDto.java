/*
 * One logger's name, level and appender names; the appender list starts empty rather than null.
 */
package com.samsung.logger.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class LoggerConfigDto {
    private String loggerName;
    private String level;
    private List<String> appenderNameList = new ArrayList<>();
}
