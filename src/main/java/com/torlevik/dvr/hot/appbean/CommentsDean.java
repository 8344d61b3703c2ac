/*
 * Data holder for one comment: its ids, its author's nickname and picture path, its text, and the
 * nickname of the author it answers.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * A comment on a shared post. pid is the comment it answers (0 for a top-level comment), and
 * commentid becomes the pid of a reply to this comment.
 */
public class CommentsDean {
    /**
     * Primitive ids default to 0 when never set. For pid that reads the same as a top-level
     * comment.
     */
    private int commentid;
    private int pid;
    private String nickname;
    private String headpath;
    private String content;
    /**
     * Goes with pid: it names the author of the answered comment.
     */
    private String parentnickname;

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpath() {
        return headpath;
    }

    public void setHeadpath(String headpath) {
        this.headpath = headpath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentnickname() {
        return parentnickname;
    }

    public void setParentnickname(String parentnickname) {
        this.parentnickname = parentnickname;
    }
}
