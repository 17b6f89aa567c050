package com.library.employee.bean;

/** One notice from api/messageinfo/querywithnotice; sendTime in epoch ms. */
public class MessageNewBean {
    private String title;
    private String content;
    private long sendTime;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public long getSendTime() { return sendTime; }
}
