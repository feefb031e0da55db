/*
 * Returns the full path of every menu as rows of column-to-value maps, produced by the
 * selectAllMenuFullPath statement run with no parameter.
 */
package com.samsung.menu.impl;

import com.samsung.menu.MenuService;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Service;

@Service
public class MenuServiceImpl implements MenuService {
    private final SqlSession sqlSession;

    public MenuServiceImpl(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    @Override
    public List<Map<String, String>> getAllMenuFullPath() {
        return sqlSession.selectList("selectAllMenuFullPath");
    }
}
