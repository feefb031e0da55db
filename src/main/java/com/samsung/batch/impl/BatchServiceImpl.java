/*
 * Service layer for batch resources and batch logs that passes each call unchanged to BatchDao.
 * Reads declare no transaction. Insert, update and delete each run in one transaction, so the
 * per-ID reads and updates inside a multi-ID delete commit together or, on a runtime exception,
 * roll back together.
 */
package com.samsung.batch.impl;

import com.samsung.accesslog.entity.SysUseLog;
import com.samsung.batch.BatchService;
import com.samsung.batch.dao.BatchDao;
import com.samsung.common.entity.SysResource;
import com.samsung.core.entity.PagingResult;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BatchServiceImpl implements BatchService {

    private final static Logger log = LogManager.getLogger(BatchServiceImpl.class);

    private final BatchDao batchDao;

    public BatchServiceImpl(BatchDao batchDao) {
        this.batchDao = batchDao;
    }

    @Override
    public PagingResult<SysUseLog> getPagingBatchLogList(Map<String, Object> condition) {
        return this.batchDao.getPagingBatchLogList(condition);
    }

    @Override
    public PagingResult<SysResource> getPagingBatchList(Map<String, Object> condition) {
        return this.batchDao.getPagingBatchList(condition);
    }

    @Override
    public List<SysResource> getResources(Map<String, Object> condition) {
        return this.batchDao.getResources(condition);
    }

    @Override
    public int getCountResources(Map<String, Object> condition) {
        return this.batchDao.getCountResources(condition);
    }

    /**
     * The DAO writes the generated ID and the deleted flag into the object passed in, so the
     * caller can read the new ID after this returns.
     */
    @Override
    @Transactional
    public void insertBatch(SysResource sysResource) {
        this.batchDao.insertBatch(sysResource);
    }

    @Override
    @Transactional
    public void updateBatch(SysResource sysResource) {
        this.batchDao.updateBatch(sysResource);
    }

    @Override
    @Transactional
    public void deleteBatch(List<String> sysResourceIds) {
        this.batchDao.deleteBatch(sysResourceIds);
    }

}
