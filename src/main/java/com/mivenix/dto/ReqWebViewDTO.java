package com.mivenix.dto;

public class ReqWebViewDTO {
    private final String title;
    /** A URL to load, or text shown as HTML. */
    private final String content;

    public ReqWebViewDTO(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
