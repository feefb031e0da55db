/*
 * Declares batch job operations that are each filtered by a condition map: paged lookup of batch
 * execution logs and of batch job resources, an unpaged lookup, a count, and job insert, update
 * and delete.
 */
package com.samsung.batch;

import com.samsung.accesslog.entity.SysUseLog;
import com.samsung.common.entity.SysResource;
import com.samsung.core.entity.PagingResult;

import java.util.List;
import java.util.Map;

public interface BatchService {




    PagingResult<SysUseLog> getPagingBatchLogList(Map<String, Object> condition);

    PagingResult<SysResource> getPagingBatchList(Map<String, Object> condition);

    void insertBatch(SysResource sysResource);

    void updateBatch(SysResource sysResource);

    void deleteBatch(List<String> sysResourceIds);

    List<SysResource> getResources(Map<String, Object> condition);

    int getCountResources(Map<String, Object> condition);

}
