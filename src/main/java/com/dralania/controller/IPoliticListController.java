package com.dralania.controller;

/**
 * Loads politics questions.
 */
public interface IPoliticListController {
    /**
     * A page (from 1) of questions: of a target (objectId) and a catalog, in an order ("pushTime"),
     * with a state, matching the keyword; empty or null values select all.
     */
    void getPoliticList(String objectId, int page, String order, String status, PoliticsListListener listener,
                        String catalogId, String keyWord);
}
