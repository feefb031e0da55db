/*
 * Lombok data holder for a link entry with its id, type, display name and URL.
 */
package com.samsung.linksite.entity;

import lombok.Data;

@Data
public class LinkSite {
    private String linkSiteId;
    private String linkTypeId;
    private String linkSiteName;
    private String linkSiteUrl;
}
