/*
 * Plain holder for paging values with no validation: limit and offset are 0 and token and cursor
 * are null until set, and same-package code can reach the fields directly.
 */
package com.belvivo.publicgroup.model;

public class GroupPaging {
    int limit,offset;
    String token,cursor;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getToken() {

        return token;
    }

    public String getCursor() {
        return cursor;
    }
}
