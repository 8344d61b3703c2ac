/*
 * Holds one comment with its post's title and picture path and, for replies, the parent comment's
 * author and text, so that a list row can show all of these without another query.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * A comment made by or to the user, with the post title and picture. pid is the comment it answers
 * (0 for a top-level comment), whose author and text are parentnickname and parentcontent.
 */
public class ToOrBeCommentsDean {
    /**
     * A value of 0 marks a top-level comment. In that case parentnickname and parentcontent have
     * no parent to describe and are left unset.
     */
    private int pid;
    private String title;
    private String path;
    private String content;
    /**
     * Both parent fields describe the comment named by pid, so they only carry meaning when pid is
     * not 0.
     */
    private String parentnickname;
    private String parentcontent;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getParentcontent() {
        return parentcontent;
    }

    public void setParentcontent(String parentcontent) {
        this.parentcontent = parentcontent;
    }
}
