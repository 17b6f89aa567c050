package com.library.employee.bean;

/** One leave-bed message from api/messageinfo/querymess; content is a JSON string. */
public class LeaveBedMsgBean {
    private long sendTime;
    private String content;

    public long getSendTime() { return sendTime; }
    public String getContent() { return content; }
}
