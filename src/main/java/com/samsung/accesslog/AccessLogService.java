/*
 * Contract for inserting a SysUseLog access-log record and updating an existing one.
 */
package com.samsung.accesslog;

import com.samsung.accesslog.entity.SysUseLog;

/**
 * 시스템 이력(Access 로그) Service.
 */
public interface AccessLogService {
  void insertAccessLog(SysUseLog sysUseLog);

  void updateAccessLog(SysUseLog sysUseLog);
}
