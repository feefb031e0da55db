/*
 * Runs the daily access-log batch and the menu-use history job for one target day, which is the
 * day before the given date or yesterday when none is given. setTargetDate fills the shared
 * targetDate and targetMonth fields, and every later step reads them, so each entry point calls it
 * first. Unless the store type is "db", JSON access-log lines are first read from files, given
 * menu full paths and user ids, and saved through the DAO. Both paths then delete expired and
 * same-period menu utilization rows and rebuild the daily and monthly rows with menu path names.
 */
package com.samsung.accesslog.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.samsung.accesslog.SysUseLogService;
import com.samsung.accesslog.dao.SysUseLogDao;
import com.samsung.accesslog.entity.SysUseLog;
import com.samsung.core.annotation.BatchJob;
import com.samsung.core.exception.SdlException;
import com.samsung.menu.MenuService;
import com.samsung.menuutilization.MenuUtilizationService;
import com.samsung.menuutilization.entity.MenuUtilization;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Access Log Service Implementation Class.
 */
@Service
public class SysUseLogServiceImpl implements SysUseLogService {

  private static final Logger log = LogManager.getLogger(SysUseLogServiceImpl.class);

  private static final String BATCH_USER = "BATCH_USER";
  private static final ObjectMapper mapper = new ObjectMapper();

  /**
   * Set only by setTargetDate, as "yyyy-MM-dd" and "yyyyMM"; they stay empty strings until it runs
   * and keep their values between runs of this service.
   */
  private String targetDate = "";
  private String targetMonth = "";

  @Value("${access-log.batch.enabled}")
  private boolean enabled;

  @Value("${access-log.store-type}")
  private String storeType;

  @Value("${node-id}")
  private String nodeId;

  @Value("${access-log.file-path}")
  private String accessLogFilePath;

  @Value("${menu-utilization.retention-period}")
  private String menuUtilizationRetentionPeriod;

  private final SysUseLogDao sysUseLogDao;
  private final MenuService menuService;
  private final MenuUtilizationService menuUtilizationService;
  /**
   * Maps a menuId to its row, which holds "menuId" and "fullPath". It is filled in
   * executeAccessLog and never cleared, so a rerun overwrites rows by menuId.
   */
  private Map<String, Map<String, String>> allMenuPageFullPathMap = new HashMap<>();

  public SysUseLogServiceImpl(SysUseLogDao sysUseLogDao,
                              MenuService menuService,
                              MenuUtilizationService menuUtilizationService) {
    this.sysUseLogDao = sysUseLogDao;
    this.menuService = menuService;
    this.menuUtilizationService = menuUtilizationService;
  }

  @Override
  @BatchJob("com.samsung.accesslog.impl.SysUseLogServiceImpl.loadBatchData")
  public void loadBatchData(String loadDate) throws IOException {
    // When the batch is disabled nothing happens, not even parsing or validating loadDate.
    if (enabled) {
      setTargetDate(loadDate);
      // A store type of "db" in any letter case skips reading the log files and goes straight to
      // utilization aggregation.
      if (("db").equalsIgnoreCase(storeType)) {
        loadDataDB();
      }
      else {
        loadData();
      }
    }
  }


  @Override
  @Transactional
  @BatchJob("com.samsung.accesslog.impl.SysUseLogServiceImpl.executeMenuUseHistory")
  public void executeMenuUseHistory(String loadDate) {
    setTargetDate(loadDate);
    // Deleting before inserting in one transaction lets the job rerun for the same day without
    // duplicate history rows.
    sysUseLogDao.deleteMenuUseHistory(targetDate);
    sysUseLogDao.insertMenuUseHistory(targetDate);
  }

  /**
   * 배치 대상일 설정, 배치 대상일을 지정하지 않은 경우는 전날 데이터를 집계하도록 지정.
   *
   * @param loadDate 조회 날짜
   */
  private void setTargetDate(String loadDate) {
    DateTimeFormatter fmtD = DateTimeFormat.forPattern("yyyy-MM-dd");
    DateTimeFormatter fmtM = DateTimeFormat.forPattern("yyyyMM");

    DateTime dtTargetDate = null;
    if (StringUtils.isNotBlank(loadDate)) {
      // For example, "2023-03-01" becomes 2023-02-28, giving targetDate "2023-02-28" and
      // targetMonth "202302". Input not in yyyy-MM-dd form makes parseDateTime throw before
      // isValid is reached.
      dtTargetDate = fmtD.parseDateTime(loadDate).minusDays(1);
    }
    else {
      dtTargetDate = DateTime.now().minusDays(1);
    }

    // 집계 대상 일/월 설정
    targetDate = fmtD.print(dtTargetDate);
    targetMonth = fmtM.print(dtTargetDate);

    // Both values come from the formatters, so this check fails only when the printed year is not
    // four digits long.
    if (!isValid(targetDate)) {
      throw new SdlException("loadDate format is NOT valid");
    }
  }

  private void loadDataDB() {
    executeMenuUtilization();
  }


  /**
   * 메뉴사용량 기간삭제 및 집계.
   */
  private void executeMenuUtilization() {
    deleteMenuUtilization();
    executeMenuUtilizationDt();
    executeMenuUtilizationMm();
  }

  /**
   * 시스템 로그 배치 작업 수행.
   */
  private void loadData() throws IOException {
    executeAccessLog();
    executeMenuUtilization();
  }

  /**
   * 접근 로그 파일 로딩.
   *
   * @throws IOException IOException
   */
  private void executeAccessLog() throws IOException {
    File dir = new File(accessLogFilePath);
    // listFiles returns null when the path is not a readable directory; the job then loads nothing
    // and leaves the menu map unchanged.
    File[] logFileList = dir.listFiles();
    if (logFileList == null) {
      return;
    }

    for (Map<String, String> menuFullPath : menuService.getAllMenuFullPath()) {
      allMenuPageFullPathMap.put(menuFullPath.get("menuId"), menuFullPath);
    }

    for (File logFile : logFileList) {
      // A file matches when its path contains the date text anywhere, for example
      // "access-2023-02-28.log". Subdirectories are skipped.
      if (logFile.isFile() && logFile.getPath().contains(targetDate)) {
        List<SysUseLog> sysUseLogList = logFileToObject(logFile.getPath());
        log.info("Access Log File Path : " + logFile.getPath());
        // loadData runs only when storeType is not "db", so this call always takes the
        // delete-and-insert branch.
        setFullPathAndSaveLog(sysUseLogList, storeType);
      }
    }
  }

  /**
   * 접근 로그 JSON 문자열을 객체로 변환한다.
   *
   * @param logFilePath 로그 파일 경로
   * @return JSON 객체 목록
   * @throws IOException IOException
   */
  private List<SysUseLog> logFileToObject(String logFilePath) throws IOException {
    List<String> lines = Files.readAllLines(Paths.get(logFilePath));

    List<SysUseLog> sysUseLogList = new ArrayList<>();

    for (String line : lines) {
      if (line.contains("{") && line.contains("}")) {
        // Takes the text from the first '{' to the first '}'. A line whose object nests braces is
        // cut short and fails to parse, and a line that fails is logged and skipped.
        String jsonStr = line.substring(line.indexOf('{'), line.indexOf('}') + 1);

        SysUseLog sysUseLog = null;
        try {
          sysUseLog = mapper.readValue(jsonStr, SysUseLog.class);
        }
        catch (IOException e) {
          log.error(e.getMessage(), e);
        }

        if (sysUseLog != null) {
          sysUseLogList.add(sysUseLog);
        }
      }
    }

    return sysUseLogList;
  }

  /**
   * 메뉴별 경로 출력 및 로그 저장.
   *
   * @param sysUseLogList 액세스 로그정보
   * @param storeType 저장 유형
   */
  private void setFullPathAndSaveLog(List<SysUseLog> sysUseLogList, String storeType) {
    for (SysUseLog sysUseLog : sysUseLogList) {
      // 메뉴별 경로 세팅
      setMenuPageFullPath(sysUseLog);
      // 로그인을 하지 않은 경우 배치 유저 아이디로 세팅
      String userId = sysUseLog.getUserId();
      // Records with no user, or with "anonymous" in any letter case, are saved under BATCH_USER.
      if (StringUtils.isBlank(userId) || "anonymous".equalsIgnoreCase(userId)) {
        sysUseLog.setUserId(BATCH_USER);
      }
    }

    if (("db").equalsIgnoreCase(storeType)) {
      sysUseLogDao.updateSysUseLog(sysUseLogList);
    }
    else {
      sysUseLogDao.deleteAndInsertSysUseLog(sysUseLogList);
    }
  }

  /**
   * 메뉴별 경로 세팅.
   *
   * @param sysUseLog Access 로그
   */
  private void setMenuPageFullPath(SysUseLog sysUseLog) {
    // 메뉴 페이지 전체 경로 세팅
    String menuPageFullPath = getResourceFullPath(sysUseLog.getMenuId());
    // A menu with no known path, or a record with no menuId, keeps its existing description.
    if (StringUtils.isNotBlank(menuPageFullPath)) {
      sysUseLog.setDescription(menuPageFullPath);
    }
  }

  /**
   * 메뉴 페이지 전체 경로 조회.
   *
   * @param menuId 메뉴 ID
   * @return String 메뉴 URL 전체 경로
   */
  private String getResourceFullPath(String menuId) {

    if (StringUtils.isBlank(menuId)) {
      return null;
    }

    Map<String, String> menuPagePath = allMenuPageFullPathMap.get(menuId);

    return menuPagePath == null ? null : menuPagePath.get("fullPath");
  }

  private boolean isValid(String targetDate) {
    // The month length is read from the field, not passed in, so this assumes setTargetDate has
    // already set both fields.
    return StringUtils.isNotBlank(targetDate) && targetDate.length() == 10 && targetMonth.length() == 6;
  }

  /**
   * 메뉴사용량 보존기간 지난 데이터 삭제.
   */
  private void deleteMenuUtilization() {

    // The property counts months. For example, "12" becomes -12, which yields the yyyyMM of twelve
    // months before today's date, not before the target date. A non-numeric value throws
    // NumberFormatException.
    int retentionPeriod = Integer.parseInt(Objects.toString(menuUtilizationRetentionPeriod, "0")) * -1;
    SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    cal.add(Calendar.MONTH, retentionPeriod);
    String deleteTargetMonth = format.format(cal.getTime());

    // 보존기간이 지난 일자의 데이터 모두 삭제
    menuUtilizationService.deleteExpiredRetentionPeriod(deleteTargetMonth);

    // 당일 재집계를 위해 기존 데이터 삭제
    menuUtilizationService.deleteMenuUtilizationByBatchTargetDate(targetDate.replace("-", ""));
    // Removes both the daily key "yyyyMMdd" and the monthly key "yyyyMM", so the aggregation that
    // follows replaces those rows instead of adding to them.
    menuUtilizationService.deleteMenuUtilizationByBatchTargetDate(targetMonth);
  }

  /**
   * 메뉴 사용량 일별 집계.
   */
  private void executeMenuUtilizationDt() {
    Map<String, Object> condition = new HashMap<>();
    condition.put("targetDate", targetDate.replace("-", ""));

    List<MenuUtilization> menuUtilizeDtList = menuUtilizationService.getMenuUtilizeDtListForBatch(condition);

    List<Map<String, String>> menuFullPathList = menuService.getAllMenuFullPath();

    // A utilization row is inserted once for each menu path row with the same menuId. Rows whose
    // menu has no path row are never inserted.
    for (MenuUtilization menuUtilization : menuUtilizeDtList) {
      for (Map<String, String> menuFullPath : menuFullPathList) {
        if (menuUtilization.getMenuId().equals(menuFullPath.get("menuId"))) {
          menuUtilization.setMenuPathName(menuFullPath.get("fullPath"));
          menuUtilizationService.insertMenuUtilization(menuUtilization);
        }
      }
    }
  }

  /**
   * 메뉴 사용량 월별 집계.
   */
  private void executeMenuUtilizationMm() {
    Map<String, Object> condition = new HashMap<>();
    condition.put("targetMonth", targetMonth);
    condition.put("targetDate", targetDate.replace("-", ""));

    Calendar cal = Calendar.getInstance();
    cal.setTime(DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(targetDate).toDate());
    // periodLength is the day of the month of the target date, so 28 for "2023-02-28". It counts
    // the days of the month up to and including that day.
    condition.put("periodLength", cal.get(Calendar.DATE));

    List<MenuUtilization> menuUtilizeMmList = menuUtilizationService.getMenuUtilizeMmListForBatch(condition);

    List<Map<String, String>> menuFullPathList = menuService.getAllMenuFullPath();

    for (MenuUtilization menuUtilization : menuUtilizeMmList) {
      for (Map<String, String> menuFullPath : menuFullPathList) {
        if (menuUtilization.getMenuId().equals(menuFullPath.get("menuId"))) {
          menuUtilization.setMenuPathName(menuFullPath.get("fullPath"));
          menuUtilizationService.insertMenuUtilization(menuUtilization);
        }
      }
    }
  }
}
