/*
 * Requests the current user's info through NetDataClientUser and shows how a caller turns the
 * JsonElement it returns into a result. The four methods differ only in which ReBean helper reads
 * the success payload: one ClientUser bean, a list of them, a page of them, or the raw data
 * string. Every failure callback just defers to the AbsRequestBack default.
 */
package com.vellenia.net;

import com.google.gson.JsonElement;
import com.vellenia.net.api.NetDataClientUser;
import com.vellenia.net.bean.ClientUser;
import com.vellenia.net.bean.ReBean;

public class Simple {
    public void simpleReturnObject() {
        new NetDataClientUser().getUserInfo(new AbsRequestBack<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement s) {
                // ReBean.getBean maps the success payload onto one ClientUser. The local is not
                // used further, so this only demonstrates the call.
                ClientUser clientUser = ReBean.getBean(s, ClientUser.class);
            }

            @Override
            public void requestFailAlway(String msg) {
                super.requestFailAlway(msg);
            }
        });
    }

    public void simpleReturnList() {
        new NetDataClientUser().getUserInfo(new AbsRequestBack<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement s) {
                // The list that ReBean.getList returns is not kept here. Assign it to use the
                // result.
                ReBean.getList(s, ClientUser.class);
            }

            @Override
            public void requestFailAlway(String msg) {
                super.requestFailAlway(msg);
            }
        });
    }

    public void simpleReturnPage() {
        new NetDataClientUser().getUserInfo(new AbsRequestBack<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement s) {
                // Same pattern as getList, but the payload is read as a paged result.
                ReBean.getPage(s, ClientUser.class);
            }

            @Override
            public void requestFailAlway(String msg) {
                super.requestFailAlway(msg);
            }
        });
    }

    public void simpleReturnDataString() {
        new NetDataClientUser().getUserInfo(new AbsRequestBack<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement s) {
                String data = ReBean.getString(s);
            }

            @Override
            public void requestFailAlway(String msg) {
                super.requestFailAlway(msg);
            }
        });
    }
}
