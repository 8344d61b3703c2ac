/*
 * Part of the cloud stand-in (see CloudServer): the community endpoints of the app API on :9080 — shared posts
 * ("issues") with their pictures on :8080, likes and comments. The app itself publishes no posts here, so a test or
 * run adds them (addIssue) for a user; likes, comments and deletions come from the app and are kept in memory.
 * Lists are newest first and paged by pageno/pagesize.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.Call;
import standin.cloud.AccountApi.User;

public class CommunityApi {

    /** A shared post: its author, title and picture paths (on :8080), and who likes it. */
    public static class Issue {
        public final int id;
        public final User author;
        public final String title;
        public final List<String> paths = new ArrayList<String>();
        public final Set<User> likes = new HashSet<User>();

        Issue(int id, User author, String title) {
            this.id = id;
            this.author = author;
            this.title = title;
        }
    }

    /** A comment on a post; parent is the comment it answers, or null. */
    public static class Comment {
        public final int id;
        public final Issue issue;
        public final User author;
        public final Comment parent;
        public final String content;
        public final long sendtime = System.currentTimeMillis();

        Comment(int id, Issue issue, User author, Comment parent, String content) {
            this.id = id;
            this.issue = issue;
            this.author = author;
            this.parent = parent;
            this.content = content;
        }
    }

    private final CloudServer server;
    /** Newest first. */
    private final List<Issue> issues = new ArrayList<Issue>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private int lastIssueId;
    private int lastCommentId;

    CommunityApi(CloudServer server) {
        this.server = server;
        server.route("/app/issue#queryIssueList", this::queryIssueList);
        server.route("/app/issue#queryIssueListByUser", this::queryIssueListByUser);
        server.route("/app/issue#getUserLikeIssueByUserId", this::getUserLikeIssueByUserId);
        server.route("/app/issue#addLike", this::addLike);
        server.route("/app/issue#deleteIssue", this::deleteIssue);
        server.route("/app/comments#getCommentListByShareid", this::getCommentListByShareid);
        server.route("/app/comments#getCommentListByUserId", this::getCommentListByUserId);
        server.route("/app/comments#addComment", this::addComment);
    }

    /** Publishes a post of this user with these pictures (JPEG), served on :8080. */
    public synchronized Issue addIssue(User author, String title, byte[]... pictures) {
        Issue issue = new Issue(++lastIssueId, author, title);
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (int i = 0; i < pictures.length; i++) {
            String path = "/log/sharephoto/" + day + "/" + issue.id + "_" + (i + 1) + ".jpg";
            server.putFile(path, pictures[i]);
            issue.paths.add(path);
        }
        issues.add(0, issue);
        return issue;
    }

    /** The post with this id, or null once deleted. */
    public synchronized Issue issue(int id) {
        for (Issue issue : issues) {
            if (issue.id == id) {
                return issue;
            }
        }
        return null;
    }

    /** The comments on a post, newest first. */
    public synchronized List<Comment> comments(int issueId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment comment : comments) {
            if (comment.issue.id == issueId) {
                list.add(comment);
            }
        }
        return list;
    }

    synchronized int issueCount(User user) {
        int n = 0;
        for (Issue issue : issues) {
            n += issue.author == user ? 1 : 0;
        }
        return n;
    }

    synchronized int commentCount(User user) {
        int n = 0;
        for (Comment comment : comments) {
            n += comment.author == user ? 1 : 0;
        }
        return n;
    }

    synchronized int likeCount(User user) {
        int n = 0;
        for (Issue issue : issues) {
            n += issue.likes.contains(user) ? 1 : 0;
        }
        return n;
    }

    // ---- posts --------------------------------------------------------------------------------------------------

    private synchronized void queryIssueList(Call call) throws IOException {
        User user = server.accounts().userByToken(call.param("token"));
        sendIssues(call, issues, user);
    }

    private synchronized void queryIssueListByUser(Call call) throws IOException {
        User user = tokenUser(call);
        if (user != null) {
            List<Issue> list = new ArrayList<Issue>();
            for (Issue issue : issues) {
                if (issue.author == user) {
                    list.add(issue);
                }
            }
            sendIssues(call, list, user);
        }
    }

    private synchronized void getUserLikeIssueByUserId(Call call) throws IOException {
        User user = tokenUser(call);
        if (user != null) {
            List<Issue> list = new ArrayList<Issue>();
            for (Issue issue : issues) {
                if (issue.likes.contains(user)) {
                    list.add(issue);
                }
            }
            sendIssues(call, list, user);
        }
    }

    private void sendIssues(Call call, List<Issue> list, User user) throws IOException {
        JSONArray items = new JSONArray();
        for (Issue issue : page(call, list)) {
            JSONObject post = new JSONObject();
            post.put("id", issue.id);
            post.put("userId", issue.author.id);
            post.put("title", issue.title);
            post.put("nickName", issue.author.nickname);
            post.put("headPath", headPath(issue.author));
            JSONArray paths = new JSONArray();
            for (String path : issue.paths) {
                JSONObject item = new JSONObject();
                item.put("path", path);
                paths.add(item);
            }
            post.put("path", paths);
            List<Comment> postComments = comments(issue.id);
            JSONArray latest = new JSONArray();
            for (Comment comment : postComments.subList(0, Math.min(3, postComments.size()))) {
                JSONObject item = new JSONObject();
                item.put("nickname", comment.author.nickname);
                item.put("content", comment.content);
                latest.add(item);
            }
            JSONObject item = new JSONObject();
            item.put("issue", post);
            item.put("isLike", issue.likes.contains(user) ? "Y" : "N");
            item.put("likeCount", issue.likes.size());
            item.put("commentsCount", postComments.size());
            item.put("commentsList", latest);
            items.add(item);
        }
        call.sendJson(CloudServer.reply(1000, "成功", pageData(call, list.size(), items)));
    }

    private synchronized void addLike(Call call) throws IOException {
        User user = tokenUser(call);
        Issue issue = user == null ? null : postOf(call);
        if (issue == null) {
            return;
        }
        if (!issue.likes.add(user)) {
            call.sendJson(CloudServer.reply(1001, "您已经点过赞了", null));
        } else {
            call.sendJson(CloudServer.reply(1000, "点赞成功", null));
        }
    }

    private synchronized void deleteIssue(Call call) throws IOException {
        User user = tokenUser(call);
        Issue issue = user == null ? null : postOf(call);
        if (issue == null) {
            return;
        }
        if (issue.author != user) {
            call.sendJson(CloudServer.reply(1004, "只能删除自己的分享", null));
            return;
        }
        issues.remove(issue);
        comments.removeAll(comments(issue.id));
        call.sendJson(CloudServer.reply(1000, "删除成功", null));
    }

    // ---- comments -----------------------------------------------------------------------------------------------

    private synchronized void getCommentListByShareid(Call call) throws IOException {
        Issue issue = postOf(call);
        if (issue == null) {
            return;
        }
        List<Comment> list = comments(issue.id);
        JSONArray items = new JSONArray();
        for (Comment comment : page(call, list)) {
            JSONObject item = new JSONObject();
            item.put("commentid", comment.id);
            item.put("pid", comment.parent == null ? 0 : comment.parent.id);
            item.put("nickname", comment.author.nickname);
            item.put("headpath", headPath(comment.author));
            item.put("content", comment.content);
            item.put("parentnickname", comment.parent == null ? null : comment.parent.author.nickname);
            item.put("sendtime", comment.sendtime);
            items.add(item);
        }
        call.sendJson(CloudServer.reply(1000, "成功", pageData(call, list.size(), items)));
    }

    /** With a token: the comments the user made and those answering the user (or on the user's post); else all. */
    private synchronized void getCommentListByUserId(Call call) throws IOException {
        User user = null;
        if (call.param("token") != null) {
            user = tokenUser(call);
            if (user == null) {
                return;
            }
        }
        List<Comment> list = new ArrayList<Comment>();
        for (Comment comment : comments) {
            User answered = comment.parent != null ? comment.parent.author : comment.issue.author;
            if (user == null || comment.author == user || answered == user) {
                list.add(comment);
            }
        }
        JSONArray items = new JSONArray();
        for (Comment comment : page(call, list)) {
            JSONObject item = new JSONObject();
            item.put("pid", comment.parent == null ? 0 : comment.parent.id);
            item.put("title", comment.issue.title);
            item.put("path", comment.issue.paths.isEmpty() ? null : comment.issue.paths.get(0));
            item.put("content", comment.content);
            item.put("parentnickname", comment.parent == null ? null : comment.parent.author.nickname);
            item.put("parentcontent", comment.parent == null ? null : comment.parent.content);
            item.put("sendtime", comment.sendtime);
            items.add(item);
        }
        call.sendJson(CloudServer.reply(1000, "成功", pageData(call, list.size(), items)));
    }

    private synchronized void addComment(Call call) throws IOException {
        User user = tokenUser(call);
        Issue issue = user == null ? null : postOf(call);
        if (issue == null) {
            return;
        }
        String content = call.param("content");
        int pid = number(call.param("pid"), 0);
        Comment parent = null;
        for (Comment comment : comments(issue.id)) {
            parent = comment.id == pid ? comment : parent;
        }
        if (content == null || content.trim().isEmpty()) {
            call.sendJson(CloudServer.reply(1001, "评论内容不能为空", null));
        } else if (pid != 0 && parent == null) {
            call.sendJson(CloudServer.reply(1002, "回复的评论不存在", null));
        } else {
            comments.add(0, new Comment(++lastCommentId, issue, user, parent, content));
            call.sendJson(CloudServer.reply(1000, "评论成功", null));
        }
    }

    // ---- helpers ------------------------------------------------------------------------------------------------

    private User tokenUser(Call call) throws IOException {
        User user = server.accounts().userByToken(call.param("token"));
        if (user == null) {
            call.sendJson(CloudServer.reply(3001, "登录已失效，请重新登录", null));
        }
        return user;
    }

    /** The post named by issueid, or null after answering that it does not exist. */
    private Issue postOf(Call call) throws IOException {
        Issue issue = issue(number(call.param("issueid"), 0));
        if (issue == null) {
            call.sendJson(CloudServer.reply(1002, "该分享不存在", null));
        }
        return issue;
    }

    /** Avatars are under /static on :8080; the community lists give the path from the server's root. */
    private static String headPath(User user) {
        return user.headpath == null ? null : "/static" + user.headpath;
    }

    private static <T> List<T> page(Call call, List<T> list) {
        int size = Math.max(1, number(call.param("pagesize"), 10));
        int from = (Math.max(1, number(call.param("pageno"), 1)) - 1) * size;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JSONObject pageData(Call call, int count, JSONArray items) {
        int size = Math.max(1, number(call.param("pagesize"), 10));
        JSONObject data = new JSONObject();
        data.put("count", count);
        data.put("pageNo", Math.max(1, number(call.param("pageno"), 1)));
        data.put("pageSize", size);
        data.put("totalPage", (count + size - 1) / size);
        data.put("items", items);
        return data;
    }

    private static int number(String s, int otherwise) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : otherwise;
    }
}
