// Stand-in for the number-auth SDK (a sign-in service, not rebuilt): a token answer: code, token and message.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String token;
    private String msg;

    /**
     * Only code, token and msg are read; the SDK's TokenRet carries further fields.
     */
    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TokenRet ret = new TokenRet();
        ret.code = object.optString("code");
        ret.token = object.optString("token");
        ret.msg = object.optString("msg");
        return ret;
    }

    public static String toJson(String code, String token, String msg) {
        try {
            return new JSONObject().put("code", code).put("token", token).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getMsg() {
        return msg;
    }
}
