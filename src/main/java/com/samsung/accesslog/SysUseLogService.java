package com.samsung.accesslog;

import java.io.IOException;

/**
 * Access Log Service.
 */
public interface SysUseLogService {
  /**
   * 액세스 로그 배치 작업.
   *
   * @param loadDate 배치 작업 실행일
   */
  void loadBatchData(String loadDate) throws IOException;

  /**
   * 메뉴 사용 이력 실행.
   *
   * @param loadDate 배치 작업 실행일
   */
  void executeMenuUseHistory(String loadDate);
}
