/*
 * Receives the outcome of a question-list request: either the parsed page or an error message.
 */
package com.dralania.controller;

import com.dralania.model.list.PoliticListListResult;

public interface PoliticsListListener {
    void getPoliticListResult(PoliticListListResult result);

    void getPoliticListError(String msg);
}
