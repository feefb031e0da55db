/*
 * Wraps every batch-job implementation method in a usage-log record. Before the call it resolves
 * the acting user and the registered resource for the job name, then inserts a row marked
 * in-process. It then runs the method and updates the same row with the end time, the duration and
 * a success or fail result. One SysUseLog object per call is shared by the insert and the later
 * update, so the insert must come first.
 */
package com.samsung.common.aspect;

import com.samsung.accesslog.AccessLogService;
import com.samsung.accesslog.entity.SysUseLog;
import com.samsung.authentication.Account;
import com.samsung.batch.BatchService;
import com.samsung.batch.enums.BatchResult;
import com.samsung.batch.enums.BatchStatus;
import com.samsung.batch.enums.LogFlag;
import com.samsung.common.entity.SysResource;
import com.samsung.core.annotation.BatchJob;
import com.samsung.core.exception.SdlException;
import com.samsung.user.SystemUsersService;
import com.samsung.user.entity.User;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 *  배치로그 처리 aspect
 */

@Aspect
@Service
@Order(Ordered.HIGHEST_PRECEDENCE)
public class BatchLoggerAspect {

    private static final Logger log = LogManager.getLogger(BatchLoggerAspect.class);

    /**
     * Gives a 14-character string whose first 8 characters are the date and last 6 the time, which
     * the substrings below rely on.
     */
    private static final String LOG_DATE_FORMAT = "yyyyMMddHHmmss";

    private final SystemUsersService systemUserService;
    private final BatchService batchService;
    private final AccessLogService accessLogService;

    public BatchLoggerAspect(SystemUsersService systemUserService, BatchService batchService,
                             AccessLogService accessLogService) {
        this.systemUserService = systemUserService;
        this.batchService = batchService;
        this.accessLogService = accessLogService;
    }

    /**
     * Matches methods on classes whose names end in Impl under the package that carry BatchJob;
     * the body stays empty because only the expression is used.
     */
    @Pointcut("execution(* com.samsung..*Impl.*(..)) && @annotation(com.samsung.core.annotation.BatchJob)")
    public void serviceMethod() {
        // 별다른 동작 없음.
    }

    @Around("serviceMethod()")
    public void aroundLogging(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        // The signature's method may be the interface declaration, so the method with the same
        // name and parameter types is looked up on the target's class to read the annotation
        // there; getMethod finds only public methods.
        Method interfaceMethod = ((MethodSignature) thisJoinPoint.getSignature()).getMethod();
        Method implementationMethod = thisJoinPoint.getTarget().getClass().getMethod(
                interfaceMethod.getName(), interfaceMethod.getParameterTypes());

        BatchJob batchJob = implementationMethod.getAnnotation(BatchJob.class);

        // The annotation value is the job name used both for the resource lookup and in the log
        // messages.
        String methodName = batchJob.value();
        String userId = null;

        // With no signed-in account, the id of the system user found under BATCH_USER is recorded
        // instead.
        if (Account.currentUser() == null) {
            User batchUser = systemUserService.findSystemUser("BATCH_USER");
            userId = batchUser.getUserId();
        } else {
            userId = Account.currentUser().getUserId();
        }

        // 배치 정보 저장
        SysUseLog batchLog = new SysUseLog();
        batchLog.setLogFlag(LogFlag.BATCH.getValue());
        batchLog.setBatchStatusCodeId(BatchStatus.INPROCESS.toString());

        Date startDate = currentDateTimeInMillis();
        // Splits one formatted instant into its yyyyMMdd part and its HHmmss part, so both fields
        // come from the same moment.
        String sdate = new SimpleDateFormat(LOG_DATE_FORMAT).format(startDate);
        batchLog.setUseFromDate(sdate.substring(0, 8));
        batchLog.setUseFromHhmmss(sdate.substring(8, 14));

        batchLog.setUserId(userId);
        // The menu and page fields are reused to hold the target class name and the method name.
        batchLog.setMenuId(thisJoinPoint.getTarget().getClass().getName());
        batchLog.setPageId(implementationMethod.getName());

        List<SysResource> sysResourceList = batchService.getResources(Map.of("sysResourceName", methodName));

        // An unregistered job name stops the call here, before any log row is written and before
        // the method runs; when several resources match, only the first is used.
        if (sysResourceList == null || sysResourceList.isEmpty()) {
            throw new SdlException("일괄작업관리에서 작업을 등록하세요.(작업명: " + methodName + ") \n ");
        } else {
            batchLog.setSysResourceId(sysResourceList.get(0).getSysResourceId());
        }

        // Writing the row before proceeding leaves an in-process record while the job runs.
        accessLogService.insertAccessLog(batchLog);

        // callback 메소드 실행
        // proceed()로 인해 method가 실행된다.
        StringBuilder messageBuf = new StringBuilder();
        messageBuf.append("---------------------------------------------------------------------------------\n");
        messageBuf.append("    " + methodName + " BatchJob Start... \n");
        messageBuf.append("---------------------------------------------------------------------------------\n");
        log.info(messageBuf.toString());

        try {
            thisJoinPoint.proceed();

            Date endDate = currentDateTimeInMillis();
            // The difference is in milliseconds; the log divides it by 1000, so 2500 ms prints as
            // 2.5 sec.
            double elapsedTime = endDate.getTime() - startDate.getTime();
            log.info("Server IP : {}, Batch Name : {}, Elapsed Time(sec.0f) : {} sec .",
                    InetAddress.getLocalHost().getHostAddress(), methodName, elapsedTime / 1000);

            // The response time is stored in milliseconds, not seconds.
            batchLog.setResponseTime(elapsedTime);
            batchLog.setUseThruDatetime(endDate);
            batchLog.setBatchResultCodeId(BatchResult.SUCCESS.toString());
            batchLog.setBatchStatusCodeId(BatchStatus.COMPLETED.toString());

            accessLogService.updateAccessLog(batchLog);

            messageBuf = new StringBuilder();
            messageBuf.append("---------------------------------------------------------------------------------\n");
            messageBuf.append("    " + methodName + " BatchJob Ended. \n");
            messageBuf.append("---------------------------------------------------------------------------------\n");
            log.info(messageBuf.toString());

        } catch (Throwable throwable) {
            Date endDate = currentDateTimeInMillis();
            double elapsedTime = endDate.getTime() - startDate.getTime();

            batchLog.setResponseTime(elapsedTime);
            batchLog.setUseThruDatetime(endDate);
            batchLog.setBatchResultCodeId(BatchResult.FAIL.toString());
            batchLog.setBatchStatusCodeId(BatchStatus.COMPLETED.toString());
            batchLog.setErrorName(throwable.getMessage());
            accessLogService.updateAccessLog(batchLog);

            log.error("Server IP : {}, Batch Name : {}, execute error : {}",
                    InetAddress.getLocalHost().getHostAddress(), methodName, throwable);

            throw throwable;
        }
    }

    /**
     * Returns the current instant as a Date, read through a Calendar set to the system clock.
     */
    private Date currentDateTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        return c.getTime();
    }
}
