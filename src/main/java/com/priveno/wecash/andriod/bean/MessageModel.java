/*
 * Holds one message shown to the user: identifier, title, body and send time as the server sent
 * them, all kept as strings. It also has a read flag that the client sets itself. The flag starts
 * as false until setRead is called.
 */
package com.priveno.wecash.andriod.bean;

public class MessageModel {

    private String id;
    private String title;
    private String content;
    private String sendTime;
    private boolean read;// 是否已读 (本地)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
