/*
 * Saves access-log records through the DAO inside transactions, or writes them as JSON lines to a
 * separate logger. insertAccessLog and updateAccessLog each pass the record straight to the DAO.
 * logAccess serializes the record with Jackson and emits it at debug level, so it appears only
 * when that logger's level allows debug.
 */
package com.samsung.accesslog.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.samsung.accesslog.AccessLogService;
import com.samsung.accesslog.dao.SysUseLogDao;
import com.samsung.accesslog.entity.SysUseLog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * {@link AccessLogServiceImpl}.
 */
@Service
public class AccessLogServiceImpl implements AccessLogService {

  private static final Logger log = LogManager.getLogger(AccessLogServiceImpl.class);
  /**
   * This named logger is separate from the class logger, so its own appenders decide where the
   * JSON lines end up.
   */
  private static final Logger ACCESS_LOG = LogManager.getLogger("AccessLog");

  private final SysUseLogDao sysUseLogDao;

  public AccessLogServiceImpl(SysUseLogDao sysUseLogDao) {
    this.sysUseLogDao = sysUseLogDao;
  }

  /**
   * 시스템 이력(Access 로그) 저장.
   */
  @Transactional
  @Override
  public void insertAccessLog(SysUseLog sysUseLog) {
    sysUseLogDao.insertAccessLog(sysUseLog);
  }

  /**
   * 시스템 이력(Access 로그) 수정.
   */
  @Transactional
  @Override
  public void updateAccessLog(SysUseLog sysUseLog) {
    sysUseLogDao.updateSysUseLog(sysUseLog);
  }

  /**
   * 시스템 이력(Access 로그) 저장.
   */
  public void logAccess(SysUseLog sysUseLog) {
    ObjectMapper mapper = new ObjectMapper();
    try {
      String logJson = mapper.writeValueAsString(sysUseLog);
      ACCESS_LOG.debug(logJson);
    }
    catch (JsonProcessingException e) {
      // Only the message is logged, with no stack trace, and the caller is not told that the
      // record was dropped.
      log.error(e.getMessage());
    }

  }

}
