/*
 * Reads and writes admin address rows through MyBatis statements that are named by string id on
 * the injected SqlSession. The paged search runs a list query and then a count query with the same
 * search DTO, and wraps both with the DTO's page index, size and unit in a PagingResult. An insert
 * first fills in a generated id when the entity has none.
 */
package com.samsung.adminaddress.dao;

import com.samsung.adminaddress.dto.AdminAddressSearchDto;
import com.samsung.adminaddress.entity.AdminAddress;
import com.samsung.common.IdGenService;
import com.samsung.core.entity.PagingResult;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

@Repository
public class AdminAddressDao {
    private final SqlSession sqlSession;
    private final IdGenService idGenService;

    public AdminAddressDao(SqlSession sqlSession, IdGenService idGenService) {
        this.sqlSession = sqlSession;
        this.idGenService = idGenService;
    }

    public PagingResult<AdminAddress> getAdminAddressPagingList(AdminAddressSearchDto searchDto) {
        List<AdminAddress> adminAddressList = sqlSession.selectList("selectAdminAddressPagingList", searchDto);
        int totalCnt = sqlSession.selectOne("countAdminAddress", searchDto);
        return new PagingResult<>(searchDto.getPageIndex(), totalCnt, searchDto.getPageSize(), searchDto.getPageUnit(), adminAddressList);
    }

    public List<AdminAddress> getAdminAddressList(AdminAddressSearchDto searchDto) {
        return sqlSession.selectList("selectAdminAddressList", searchDto);
    }

    public void insertAdminAddress(AdminAddress adminAddress) {
        // A null, empty or whitespace-only id is replaced with one from IdGenService. The entity
        // is changed in place, so the caller's object carries the new id after the call.
        if (StringUtils.isBlank(adminAddress.getId())) {
            adminAddress.setId(idGenService.getNextStringId());
        }

        sqlSession.insert("insertAdminAddress", adminAddress);
    }

    public void deleteAdminAddress(Map<String, Object> params) {
        sqlSession.delete("deleteAdminAddress", params);
    }
}
