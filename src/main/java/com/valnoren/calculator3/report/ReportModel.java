package com.valnoren.calculator3.report;

/**
 * One report for SendReport: a style code plus free text. Setters return this for chaining. "006"
 * is also used, for the "later" button.
 */
public class ReportModel {
    private String style, content;

    // style: 001: user like app
    // 002: user dont like app
    // 003: user's message
    // 005: user rate app
    public ReportModel(String style, String content) {
        this.style = style;
        this.content = content;
    }

    public String style() {
        return style;
    }

    public ReportModel style(String style) {
        this.style = style;
        return this;
    }

    public String content() {
        return content;
    }

    public ReportModel content(String content) {
        this.content = content;
        return this;
    }

}
