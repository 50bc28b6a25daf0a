/*
 * Builds a channel answer. The two result setters return this, so they chain, e.g. new
 * ResBaseDTO().setResultCode(1).setResult(msg).
 */
package com.mivenix.dto;

import com.google.gson.JsonElement;

/**
 * The answer of a channel call, sent as JSON text. resultCode 0 is success.
 */
public class ResBaseDTO {
    /**
     * Starts at 0, so an answer whose code is never set reports success.
     */
    private int resultCode = 0;
    private Object result;
    private String nextMethod;
    private JsonElement nextJsonParams;

    public ResBaseDTO setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public ResBaseDTO setResult(Object result) {
        this.result = result;
        return this;
    }

    /**
     * Unlike the result setters, these return void and cannot be chained.
     */
    public void setNextMethod(String nextMethod) {
        this.nextMethod = nextMethod;
    }

    public void setNextJsonParams(JsonElement nextJsonParams) {
        this.nextJsonParams = nextJsonParams;
    }
}
