/*
 * Reads and writes batch resources and batch log rows through MyBatis statement IDs on an injected
 * SqlSession. The paging reads pair a list query with a count query on the same condition map and
 * wrap both results in a PagingResult. Inserts take a new ID from the ID generator, and deletes
 * are soft: each row is read again and rewritten with its deleted flag set.
 */
package com.samsung.batch.dao;

import com.samsung.accesslog.entity.SysUseLog;
import com.samsung.common.IdGenService;
import com.samsung.common.entity.SysResource;
import com.samsung.core.entity.PagingResult;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class BatchDao {

    private final SqlSession sqlSession;
    private final IdGenService idGenService;

    public BatchDao(SqlSession sqlSession, IdGenService idGenService) {
        this.sqlSession = sqlSession;
        this.idGenService = idGenService;
    }

    /**
     * The condition map must hold Integer values under pageIndex, pageSize and pageUnit, because
     * they are cast straight into the PagingResult; a value of another type fails the cast.
     */
    public PagingResult<SysUseLog> getPagingBatchLogList(Map<String, Object> condition) {
        List<SysUseLog> batchLogs = this.sqlSession.selectList("selectSysUseLogPagingList", condition);
        int cnt = this.sqlSession.selectOne("countSysUseLog", condition);
        return new PagingResult<>((Integer) condition.get("pageIndex"), cnt, (Integer) condition.get("pageSize"), (Integer) condition.get("pageUnit"), batchLogs);
    }

    public PagingResult<SysResource> getPagingBatchList(Map<String, Object> condition) {
        List<SysResource> batchs = this.sqlSession.selectList("selectSysResourcePagingList", condition);
        // The same countSysResource statement also backs getCountResources, so both counts use the
        // same filter keys.
        int cnt = this.sqlSession.selectOne("countSysResource", condition);
        return new PagingResult<>((Integer) condition.get("pageIndex"), cnt, (Integer) condition.get("pageSize"), (Integer) condition.get("pageUnit"), batchs);
    }

    public List<SysResource> getResources(Map<String, Object> condition) {
        return this.sqlSession.selectList("selectSysResource", condition);
    }

    public int getCountResources(Map<String, Object> condition) {
        return this.sqlSession.selectOne("countSysResource", condition);
    }

    public void insertBatch(SysResource sysResource) {
        // Any ID the caller already set is overwritten with a generated one, and deleted is forced
        // to false before the row is written.
        String batchId = idGenService.getNextStringId();
        sysResource.setSysResourceId(batchId);
        sysResource.setDeleted(false);
        this.sqlSession.insert("insertSysResource", sysResource);
    }

    public void updateBatch(SysResource sysResource) {
        this.sqlSession.update("updateSysResource", sysResource);
    }

    /**
     * Each ID is read and updated on its own; the write reuses updateSysResource, so every other
     * column is written back with the value just read.
     */
    public void deleteBatch(List<String> sysResourceIds) {
        SysResource sysResource;
        for (String sysResourceId : sysResourceIds) {
            sysResource = this.getBatchById(sysResourceId);
            sysResource.setDeleted(true);
            this.sqlSession.update("updateSysResource", sysResource);
        }
    }

    public SysResource getBatchById(String sysResourceId) {
        return this.sqlSession.selectOne("selectSysResource", Map.of("sysResourceId", sysResourceId));
    }

}
