/*
 * Data holder for one shared post as it appears in a list: the post, the user's like state, two
 * counts and a short list of comments. The nested IssueBean holds the post's own fields. Writing
 * it as an extra serializes the whole graph, so every new field type must be Serializable too.
 */
package com.torlevik.dvr.hot.appbean;

import java.io.Serializable;
import java.util.List;

/**
 * A shared post with its like and comment counts and the comments listed under it. Passed as the
 * "issueidComment" extra, so it and everything it holds are Serializable. isLike is "Y" when the
 * user likes the post.
 */
public class IssuesDean implements Serializable {
    /**
     * Must stay Serializable, together with the Path entries it holds. Otherwise writing the extra
     * throws NotSerializableException.
     */
    private IssueBean issue;
    /**
     * A String flag, not a boolean. "Y".equals(isLike) tests it and also handles null.
     */
    private String isLike;
    /**
     * Primitive counts default to 0. Nothing here ties commentsCount to commentsList.size().
     */
    private int likeCount;
    private int commentsCount;
    /**
     * Stays null if never set, because no list is created here.
     */
    private List<CommentsList> commentsList;

    public IssueBean getIssue() {
        return issue;
    }

    public void setIssue(IssueBean issue) {
        this.issue = issue;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public List<CommentsList> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<CommentsList> commentsList) {
        this.commentsList = commentsList;
    }

    /**
     * The post itself: its id, its author (userId, nickName, headPath), title and pictures.
     */
    public static class IssueBean implements Serializable {
        /**
         * The post id and its author's user id, both 0 when never set.
         */
        private int id;
        private int userId;
        private String title;
        private String nickName;
        private String headPath;
        /**
         * The post's pictures. Each Path is serialized along with the post.
         */
        private List<Path> path;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPath() {
            return headPath;
        }

        public void setHeadPath(String headPath) {
            this.headPath = headPath;
        }

        public List<Path> getPath() {
            return path;
        }

        public void setPath(List<Path> path) {
            this.path = path;
        }
    }
}
