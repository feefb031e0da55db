/*
 * Wraps a MyBatis SqlSession to read and write HTML template rows, and each method hands its
 * arguments to one named mapped statement. The paging list runs two statements with the same
 * search object, one for the page rows and one for the total count. It then combines them with the
 * dto's page index, size and unit into a PagingResult. Lookup by group code and key and lookup by
 * id share the statement selectHtmlTemplate and differ only in which keys the parameter map
 * carries.
 */
package com.samsung.template.dao;

import com.samsung.core.entity.PagingResult;
import com.samsung.template.dto.HtmlTemplateSearchDto;
import com.samsung.template.entity.HtmlTemplate;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

/**
 * HTML 템플릿 Dao
 * */
@Repository
public class HtmlTemplateDao {

    private final SqlSession sqlSession;

    public HtmlTemplateDao(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public PagingResult<HtmlTemplate> getHtmlTemplatePagingList(HtmlTemplateSearchDto searchDto) {
        List<HtmlTemplate> htmlTemplateList = sqlSession.selectList("selectHtmlTemplatePagingList", searchDto);
        // Passing the same searchDto makes the count apply the same filters as the listed rows.
        int totalCnt = sqlSession.selectOne("countHtmlTemplate", searchDto);

        return new PagingResult<>(searchDto.getPageIndex(), totalCnt, searchDto.getPageSize(), searchDto.getPageUnit(), htmlTemplateList);
    }

    public List<HtmlTemplate> getHtmlTemplateList(HtmlTemplateSearchDto searchDto) {
        return sqlSession.selectList("selectHtmlTemplateList", searchDto);
    }

    public HtmlTemplate getHtmlTemplate(String templateGroupCode, String templateKey) {
        // Map.of throws NullPointerException on a null value, so both arguments must be non-null;
        // selectOne returns null when no row matches and throws when more than one does.
        return sqlSession.selectOne("selectHtmlTemplate", Map.of("templateGroupCode", templateGroupCode, "templateKey", templateKey));
    }

    public HtmlTemplate getHtmlTemplateById(String id) {
        // Only the id key is set here, which is how the shared statement tells this lookup apart
        // from the group code and key one.
        return sqlSession.selectOne("selectHtmlTemplate", Map.of("id", id));
    }

    public void insert(HtmlTemplate htmlTemplate) {
        sqlSession.insert("insertHtmlTemplate", htmlTemplate);
    }

    public void update(HtmlTemplate htmlTemplate) {
        sqlSession.update("updateHtmlTemplate", htmlTemplate);
    }

    public void delete(String id) {
        sqlSession.delete("deleteHtmlTemplate", Map.of("id", id));
    }

}
