package com.samsung.menu;

import java.util.List;
import java.util.Map;

/**
 * Each map is one menu, and callers read its menuId and fullPath keys.
 */
public interface MenuService {
    /**
     * 메뉴별 전체 경로 (menuId, fullPath: 최상위 메뉴부터의 메뉴명).
     */
    List<Map<String, String>> getAllMenuFullPath();
}
