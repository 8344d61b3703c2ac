/*
 * Data holder for a commenter's nickname and comment text.
 */
package com.torlevik.dvr.hot.appbean;

import java.io.Serializable;

/**
 * Short form of a comment listed under a post (IssuesDean.commentsList). Serializable because it
 * travels inside IssuesDean as an Intent extra.
 */
public class CommentsList implements Serializable {
    /**
     * Both fields are Strings, which are Serializable, so an IssuesDean holding these can be
     * written into an Intent without extra handling.
     */
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
