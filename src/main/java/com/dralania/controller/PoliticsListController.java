/*
 * Fetches one page of questions from api/politics/list through DataInvokeUtil.get, passing query
 * pairs as name then value with a fixed page size of 10. A success is parsed with Gson from the
 * reply's raw data into PoliticListListResult and handed to the listener. Both the failure
 * callback and the other-data callback end in getPoliticListError.
 */
package com.dralania.controller;

import com.dralania.model.list.PoliticListListResult;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;

/**
 * Politics questions from the app server (api/politics/list), ten a page.
 */
public class PoliticsListController implements IPoliticListController {

    @Override
    public void getPoliticList(String objectId, int page, String order, String status, PoliticsListListener listener,
                               String catalogId, String keyWord) {
        DataInvokeUtil.get("api/politics/list", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver reciver) {
                // orginData's string form is parsed, so it must hold the whole JSON body; a
                // JsonSyntaxException from Gson is not caught here.
                listener.getPoliticListResult(new Gson().fromJson(reciver.orginData.toString(), PoliticListListResult.class));
            }

            @Override
            public void Failure(Object obj) {
                // String.valueOf turns a null failure object into the text "null".
                listener.getPoliticListError(String.valueOf(obj));
            }

            @Override
            public void otherData(String msg) {
                listener.getPoliticListError(msg);
            }
        }, new BaseMessageReciver(), "object_id", objectId, "page", String.valueOf(page), "pagesize", "10", "order", order,
                "status", status, "catalog_id", catalogId, "keyword", keyWord);
    }
}
