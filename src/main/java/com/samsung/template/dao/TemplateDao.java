/*
 * Wraps a MyBatis SqlSession to read and write template rows, and each method passes its arguments
 * to one named mapped statement. The paging list runs a page query and a count query with the same
 * search object, then joins them with the dto's page index, size and unit into a PagingResult.
 * Lookup by group code and key and lookup by id share selectTemplate, and the key set in the
 * parameter map decides which one runs.
 */
package com.samsung.template.dao;

import com.samsung.core.entity.PagingResult;
import com.samsung.template.dto.TemplateSearchDto;
import com.samsung.template.entity.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

/**
 * 템플릿 Dao
 * */
@Repository
public class TemplateDao {

    private final SqlSession sqlSession;

    public TemplateDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public PagingResult<Template> getTemplatePagingList(TemplateSearchDto searchDto) {
        List<Template> templateList = sqlSession.selectList("selectTemplatePagingList", searchDto);
        // The count uses the same searchDto, so its total matches the filters of the listed page.
        int totalCnt = sqlSession.selectOne("countTemplate", searchDto);

        return new PagingResult<>(searchDto.getPageIndex(), totalCnt, searchDto.getPageSize(), searchDto.getPageUnit(), templateList);
    }

    public List<Template> getTemplateList(TemplateSearchDto searchDto) {
        return sqlSession.selectList("selectTemplateList", searchDto);
    }

    public Template getTemplate(String templateGroupCode, String templateKey) {
        // Unlike Map.of, a HashMap accepts null values, so a null group code or key reaches the
        // statement as null instead of failing here.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("templateGroupCode", templateGroupCode);
        paramMap.put("templateKey", templateKey);
        return sqlSession.selectOne("selectTemplate", paramMap);
    }

    public Template getTemplateById(String id) {
        // Map.of throws NullPointerException for a null id; selectOne returns null when nothing
        // matches.
        return sqlSession.selectOne("selectTemplate", Map.of("id", id));
    }

    public void insert(Template template) {
        sqlSession.insert("insertTemplate", template);
    }

    public void update(Template template) {
        sqlSession.update("updateTemplate", template);
    }

    public void delete(String id) {
        sqlSession.delete("deleteTemplate", Map.of("id", id));
    }

}
