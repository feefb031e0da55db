package com.samsung.accesslog.entity;

import java.util.Date;

import lombok.Data;

/**
 * 시스템 이력(Access 로그, 배치 로그). 로그 파일에서 첫 '}' 까지 읽으므로 중첩 객체를 두지 않는다.
 */
@Data
public class SysUseLog {
  private String logOccurId;
  private String logFlag;
  private String nodeId;
  private String userId;
  private String menuId;
  private String pageId;
  private String description;
  private String useFromDate;
  private String useFromHhmmss;
  private Date useThruDatetime;
  private double responseTime;
  private String sysResourceId;
  private String batchStatusCodeId;
  private String batchResultCodeId;
  private String errorName;
}
