/*
 * Service layer that delegates HTML template reads, writes and deletes to HtmlTemplateDao and adds
 * its own steps around some of them. On insert it rejects a group code and key pair that already
 * exists, assigns a generated id, and stamps the current user as both first registrant and last
 * modifier. On update it restamps only the last modifier. Lookup by id passes the stored content
 * through thymeleafTemplateManager.generateStringToHtml before returning it. The paging list,
 * plain list, lookup by group code and key, and delete pass straight through.
 */
package com.samsung.template.impl;

import com.samsung.authentication.Account;
import com.samsung.common.IdGenService;
import com.samsung.core.entity.PagingResult;
import com.samsung.core.exception.SdlException;
import com.samsung.template.HtmlTemplateService;
import com.samsung.template.ThymeleafTemplateManager;
import com.samsung.template.dao.HtmlTemplateDao;
import com.samsung.template.dto.HtmlTemplateSearchDto;
import com.samsung.template.entity.HtmlTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;

@Service
public class HtmlTemplateServiceImpl implements HtmlTemplateService {

    private final IdGenService idGenService;
    private final HtmlTemplateDao  htmlTemplateDao;
    private final ThymeleafTemplateManager thymeleafTemplateManager;

    public HtmlTemplateServiceImpl(IdGenService idGenService, HtmlTemplateDao htmlTemplateDao, ThymeleafTemplateManager thymeleafTemplateManager) {
        this.idGenService = idGenService;
        this.htmlTemplateDao = htmlTemplateDao;
        this.thymeleafTemplateManager = thymeleafTemplateManager;
    }

    @Override
    public PagingResult<HtmlTemplate> getHtmlTemplatePagingList(HtmlTemplateSearchDto searchDto) {
        return htmlTemplateDao.getHtmlTemplatePagingList(searchDto);
    }

    @Override
    public List<HtmlTemplate> getHtmlTemplateList(HtmlTemplateSearchDto searchDto) {
        return htmlTemplateDao.getHtmlTemplateList(searchDto);
    }

    @Override
    public HtmlTemplate getHtmlTemplate(String templateGroupCode, String templateKey) {
        return htmlTemplateDao.getHtmlTemplate(templateGroupCode, templateKey);
    }

    @Override
    public HtmlTemplate getHtmlTemplateById(String id) {
        HtmlTemplate htmlTemplate = htmlTemplateDao.getHtmlTemplateById(id);
        // An empty map means generation runs with no variables bound.
        Map<String, Object> variables = new HashMap<>();
        // The returned object's content holds the generated output rather than the stored text.
        htmlTemplate.setContent(thymeleafTemplateManager.generateStringToHtml(htmlTemplate.getContent(), variables));
        return htmlTemplate;
    }

    @Override
    public void insertHtmlTemplate(HtmlTemplate htmlTemplate) {
        // ObjectUtils.isNotEmpty is true for any non-null HtmlTemplate, since it is not a string,
        // array, collection, map or Optional, so any existing row for the pair counts as a
        // duplicate.
        boolean isDupKey = ObjectUtils.isNotEmpty(getHtmlTemplate(htmlTemplate.getTemplateGroupCode(), htmlTemplate.getTemplateKey()));
        if (isDupKey) {throw new SdlException("HTML Template Key is duplicated.");}
        // The id is drawn only after the duplicate check passes, so a rejected insert uses no id.
        htmlTemplate.setId(idGenService.getNextStringId());
        // On insert the same current user id goes into both the first registrant and the last
        // modifier fields.
        htmlTemplate.setFirstRegrId(Account.currentUser().getUserId());
        htmlTemplate.setLastModrId(Account.currentUser().getUserId());
        htmlTemplateDao.insert(htmlTemplate);
    }

    @Override
    public void updateHtmlTemplate(HtmlTemplate htmlTemplate) {
        // Only the last modifier is stamped here; the caller's object supplies every other field,
        // including the id.
        htmlTemplate.setLastModrId(Account.currentUser().getUserId());
        htmlTemplateDao.update(htmlTemplate);
    }

    @Override
    public void deleteHtmlTemplate(String id) {
        htmlTemplateDao.delete(id);
    }

}
