/*
 * Holds one URL from an auto-login request, with a getter only.
 */
package com.mivenix.dto;

public class ReqAutoLogin {
    private String registerAgreementUrl;

    public String getRegisterAgreementUrl() {
        return registerAgreementUrl;
    }
}
