/*
 * Asks the server for the state of the current product, sending its id from NetInterface under the
 * key id.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品获取
 */
public class NetDataProduct extends NetData {
    public static final String GET_CHECK_STATE = FRONT + "/sjtyApi/app/product/checkState";

    /**
     * 产品状态
     */
    public void checkState(AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        map.put("id", NetInterface.getProductId());
        // Uses postDual, not the postJsonDual used by the other submit calls in this package.
        postDual(GET_CHECK_STATE, map, null, back);
    }

}
