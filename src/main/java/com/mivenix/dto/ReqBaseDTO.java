package com.mivenix.dto;

import com.google.gson.JsonElement;

import org.json.JSONObject;

/**
 * The envelope of a channel call. The request is set from org.json by the caller, so Gson leaves
 * it alone; nextJsonParams is kept as the JSON the caller sent.
 */
public class ReqBaseDTO {
    private String nextMethod;
    private JsonElement nextJsonParams;
    private transient JSONObject request;

    public String getNextMethod() {
        return nextMethod;
    }

    public JsonElement getNextJsonParams() {
        return nextJsonParams;
    }

    public JSONObject getRequest() {
        return request;
    }

    public void setRequest(JSONObject request) {
        this.request = request;
    }
}
