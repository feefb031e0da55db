/*
 * Manages stored templates by passing searches, lookups and deletes straight to TemplateDao and
 * adding rules on writes. Inserts are refused when the group code and template key already exist;
 * otherwise they get a generated id and the current user as creator and modifier. Reads by id
 * return the content after it has been run through Velocity.
 */
package com.samsung.template.impl;

import com.samsung.authentication.Account;
import com.samsung.common.IdGenService;
import com.samsung.core.entity.PagingResult;
import com.samsung.core.exception.SdlException;
import com.samsung.template.TemplateService;
import com.samsung.template.VelocityTemplateManager;
import com.samsung.template.dao.TemplateDao;
import com.samsung.template.dto.TemplateSearchDto;
import com.samsung.template.entity.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;

@Service
public class TemplateServiceImpl implements TemplateService {

    private final IdGenService idGenService;
    private final TemplateDao  templateDao;
    private final VelocityTemplateManager velocityTemplateManager;


    public TemplateServiceImpl(IdGenService idGenService, TemplateDao templateDao, VelocityTemplateManager velocityTemplateManager) {
        this.idGenService = idGenService;
        this.templateDao = templateDao;
        this.velocityTemplateManager = velocityTemplateManager;
    }

    @Override
    public PagingResult<Template> getTemplatePagingList(TemplateSearchDto searchDto) {
        return templateDao.getTemplatePagingList(searchDto);
    }

    @Override
    public List<Template> getTemplateList(TemplateSearchDto searchDto) {
        return templateDao.getTemplateList(searchDto);
    }

    @Override
    public Template getTemplate(String templateGroupCode, String templateKey) {
        return templateDao.getTemplate(templateGroupCode, templateKey);
    }

    @Override
    public Template getTemplateById(String id) {
        // The id must match a stored template, because the result is dereferenced on the next
        // lines.
        Template template = templateDao.getTemplateById(id);
        // Rendering uses an empty variable map, so no template variables are supplied and only the
        // template's own logic runs.
        Map<String, Object> variables = new HashMap<>();
        template.setContent(velocityTemplateManager.generateStringToHtml(template.getContent(), variables));
        return template;
    }

    @Override
    public void insertTemplate(Template template) {
        // Uniqueness is checked per group code and key pair. The same key in another group is
        // allowed.
        if(isDupTemplateKey(template)){
            throw new SdlException("Template Key is duplicated.");
        }

        template.setId(idGenService.getNextStringId());
        // Creator and last modifier are both the current user at insert time.
        template.setFirstRegrId(Account.currentUser().getUserId());
        template.setLastModrId(Account.currentUser().getUserId());
        templateDao.insert(template);
    }

    @Override
    public void updateTemplate(Template template) {
        // Updates do not repeat the duplicate-key check and only refresh the modifier.
        template.setLastModrId(Account.currentUser().getUserId());
        templateDao.update(template);
    }

    @Override
    public void deleteTemplate(String id) {
        templateDao.delete(id);
    }

    private boolean isDupTemplateKey(Template template){
        // ObjectUtils.isNotEmpty returns false for null, so a missing template means no duplicate.
        return ObjectUtils.isNotEmpty(getTemplate(template.getTemplateGroupCode(), template.getTemplateKey()));
    }

}
