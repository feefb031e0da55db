/*
 * Spring service that answers department list queries by passing each call unchanged to the
 * injected DAO, either for all departments or for those under one upper department code.
 */
package com.samsung.department.impl;

import com.samsung.department.KnoxDepartmentService;
import com.samsung.department.dao.KnoxDepartmentDao;
import com.samsung.department.entity.KnoxDepartment;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class KnoxDepartmentServiceImpl implements KnoxDepartmentService {
    private final KnoxDepartmentDao knoxDepartmentDao;

    /**
     * Constructor injection: as the only constructor, Spring uses it to supply the DAO bean.
     */
    public KnoxDepartmentServiceImpl(KnoxDepartmentDao knoxDepartmentDao) {
        this.knoxDepartmentDao = knoxDepartmentDao;
    }

    @Override
    public List<KnoxDepartment> getKnoxDepartmentList() {
        return knoxDepartmentDao.getKnoxDepartmentList();
    }

    @Override
    public List<KnoxDepartment> getKnoxDepartmentListByUpperCode(String upperDeptCode) {
        // The upper code is not checked here, so the DAO query decides what null or blank input
        // does.
        return knoxDepartmentDao.getKnoxDepartmentListByUpperCode(upperDeptCode);
    }
}
