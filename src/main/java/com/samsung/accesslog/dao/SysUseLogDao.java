/*
 * Stores, updates, deletes and lists system use log records through named MyBatis statements on a
 * shared SqlSession, and fills in a generated id for a record that has none. The batch replace
 * removes the rows for every record's date and node before any insert. Menu use history is deleted
 * or rebuilt for a single target date.
 */
package com.samsung.accesslog.dao;

import com.samsung.accesslog.entity.SysUseLog;
import com.samsung.common.IdGenService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

/**
 * Access Log Dao.
 */
@Repository
public class SysUseLogDao {

  private final SqlSession sqlSession;
  private final IdGenService idGenService;

  public SysUseLogDao(SqlSession sqlSession, IdGenService idGenService) {
    this.sqlSession = sqlSession;
    this.idGenService = idGenService;
  }

  /**
   * 액세스 로그 정보 저장.
   */
  public void insertAccessLog(SysUseLog sysUseLog) {
    // A null, empty or whitespace-only id counts as missing, so a caller-supplied id is kept.
    if (StringUtils.isBlank(sysUseLog.getLogOccurId())) {
      sysUseLog.setLogOccurId(idGenService.getNextStringId());
    }
    sqlSession.insert("insertSysUseLog", sysUseLog);
  }

  /**
   * 로그 정보 조회.
   */
  public List<SysUseLog> getSysUseLogList(Map<String, Object> condition) {
    return sqlSession.selectList("selectSysUseLogList", condition);
  }

  /**
   * 액세스 로그 업데이트.
   */
  public void updateSysUseLog(SysUseLog sysUseLog) {
    sqlSession.update("updateSysUseLog", sysUseLog);
  }

  /**
   * 액세스 로그 업데이트.
   */
  public void updateSysUseLog(List<SysUseLog> sysUseLogList) {
    for (SysUseLog sysUseLog : sysUseLogList) {
      sqlSession.update("updateSysUseLog", sysUseLog);
    }
  }

  /**
   * 로그 일자에 해당하는 액세스 로그 삭제 후 저장.
   */
  public void deleteAndInsertSysUseLog(List<SysUseLog> sysUseLogList) {
    for (SysUseLog sysUseLog : sysUseLogList) {
      // All deletes run before any insert, so two records with the same date and node don't delete
      // each other's new row. Map.of throws if either value is null.
      deleteSysUseLog(Map.of("delDate", sysUseLog.getUseFromDate(), "nodeId", sysUseLog.getNodeId()));
    }
    for (SysUseLog sysUseLog : sysUseLogList) {
      insertAccessLog(sysUseLog);
    }
  }

  /**
   * 로그 일자에 해당하는 액세스 로그 삭제.
   */
  public void deleteSysUseLog(Map<String, String> condition) {
    sqlSession.delete("deleteSysUseLog", condition);
  }

  /**
   * 사용 이력 정보 삭제.
   */
  public void deleteMenuUseHistory(String targetDate) {
    // Hyphens are stripped, so a yyyy-MM-dd value becomes yyyyMMdd.
    sqlSession.delete("deleteMenuUseHistory", Map.of("targetDate", targetDate.replace("-", "")));
  }

  /**
   * 사용 이력 정보 저장.
   */
  public void insertMenuUseHistory(String targetDate) {
    sqlSession.insert("insertMenuUseHistory", Map.of("targetDate", targetDate.replace("-", "")));
  }

}
