// Replacement for the maker's corelibrary (bus.EventBase), written from this app's calls.
package com.example.xsl.corelibrary.bus;

public class EventBase {
    private final String tag;
    private final Object data;

    public EventBase(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }
}
