/*
 * Part of the cloud stand-in (see CloudServer): the account endpoints of the app API on :9080 — SMS and e-mail codes,
 * registration (phone, e-mail, WeChat), sign-in (phone or e-mail code, account and password, WeChat), the user info,
 * the profile and password update, the avatar upload and the phone binding. Users, codes and tokens are kept in
 * memory. A code is never sent anywhere: the last one for a phone, e-mail or barcode is kept for a test or run to read
 * (lastCode). A code is good once; a phone or e-mail whose code was checked may then register (the step after).
 */
package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Call;

public class AccountApi {

    /** A user of the cloud; any of account, phone and e-mail may be unset. */
    public static class User {
        public final int id;
        public String account;
        public String password;
        public String phone;
        public String email;
        public String nickname;
        public String name;
        /** Avatar path, served under /static on :8080. */
        public String headpath;
        /** 0 male, 1 female. */
        public int sex;
        public String birthday;
        public int province;
        public int city;
        public String address;
        public String openid;
        public String unionid;
        /** Whether the user follows the official WeChat account (isDiyihh, isConcernOfficialAccounts). */
        public boolean followsOfficialAccount;

        User(int id) {
            this.id = id;
        }
    }

    private final CloudServer server;
    private final List<User> users = new CopyOnWriteArrayList<User>();
    /** The last code sent to a phone, e-mail or barcode. */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** Phones and e-mails whose code was checked, so that they may register. */
    private final Set<String> verified = new HashSet<String>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Random random = new Random();

    AccountApi(CloudServer server) {
        this.server = server;
        server.route("/app/controller#sms", this::sms);
        server.route("/app/controller#smsEmail", this::smsEmail);
        server.route("/app/controller#nextStep", this::nextStep);
        server.route("/app/controller#nextStepEmail", this::nextStepEmail);
        server.route("/app/controller#register", this::register);
        server.route("/app/controller#registerEmail", this::registerEmail);
        server.route("/app/controller#registerWx", this::registerWx);
        server.route("/app/controller#login", this::login);
        server.route("/app/controller#loginByEmail", this::loginByEmail);
        server.route("/app/controller#loginByAccount", this::loginByAccount);
        server.route("/app/controller#wxCheckPhone", this::wxCheckPhone);
        server.route("/app/controller#bindPhone", this::bindPhone);
        server.route("/app/issue#updateUserInfo", this::updateUserInfo);
        server.route("/app/issue#queryUserInfoByToken", this::queryUserInfoByToken);
        server.route("/app/upload_head_photo#upload", this::upload);
    }

    /** Adds a registered user (phone or email may be null). */
    public synchronized User addUser(String account, String password, String phone, String email) {
        User user = new User(users.size() + 1);
        user.account = account;
        user.password = password;
        user.phone = phone;
        user.email = email;
        user.nickname = account;
        users.add(user);
        return user;
    }

    /** The user with this account, phone or e-mail, or null. */
    public User user(String accountPhoneOrEmail) {
        for (User user : users) {
            if (accountPhoneOrEmail.equals(user.account) || accountPhoneOrEmail.equals(user.phone)
                    || accountPhoneOrEmail.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** The user a token was given to, or null. */
    public synchronized User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The last code "sent" to this phone, e-mail or barcode and not yet used, or null. */
    public synchronized String lastCode(String phoneEmailOrBarcode) {
        return codes.get(phoneEmailOrBarcode);
    }

    // ---- codes --------------------------------------------------------------------------------------------------

    private synchronized void sms(Call call) throws IOException {
        String to = call.param("phone") != null ? call.param("phone") : call.param("barcode");
        sendCode(call, to, "请输入手机号");
    }

    private synchronized void smsEmail(Call call) throws IOException {
        sendCode(call, call.param("email"), "请输入邮箱");
    }

    private void sendCode(Call call, String to, String missing) throws IOException {
        if (empty(to)) {
            call.sendJson(CloudServer.reply(1001, missing, null));
            return;
        }
        codes.put(to, String.format("%06d", random.nextInt(1000000)));
        call.sendJson(CloudServer.reply(1000, "验证码已发送", null));
    }

    /** Takes the code: true when it is the one sent to this phone or e-mail, which then counts as verified. */
    private boolean checkCode(String to, String code) {
        if (to == null || code == null || !code.equals(codes.get(to))) {
            return false;
        }
        codes.remove(to);
        verified.add(to);
        return true;
    }

    // ---- registration -------------------------------------------------------------------------------------------

    private synchronized void nextStep(Call call) throws IOException {
        verifyNew(call, call.param("phone"), "该手机号已注册");
    }

    private synchronized void nextStepEmail(Call call) throws IOException {
        verifyNew(call, call.param("email"), "该邮箱已注册");
    }

    private void verifyNew(Call call, String to, String taken) throws IOException {
        User user = to == null ? null : user(to);
        if (user != null && user.account != null) {
            call.sendJson(CloudServer.reply(1002, taken, null));
        } else if (!checkCode(to, call.param("sms_code"))) {
            call.sendJson(CloudServer.reply(1001, "验证码错误", null));
        } else {
            call.sendJson(CloudServer.reply(1000, "成功", null));
        }
    }

    private synchronized void register(Call call) throws IOException {
        User user = registerUser(call, call.param("phone"), "该手机号已注册");
        if (user != null) {
            user.phone = call.param("phone");
            call.sendJson(CloudServer.reply(1000, "注册成功", signIn(user)));
        }
    }

    private synchronized void registerEmail(Call call) throws IOException {
        User user = registerUser(call, call.param("email"), "该邮箱已注册");
        if (user != null) {
            user.email = call.param("email");
            call.sendJson(CloudServer.reply(1000, "注册成功", signIn(user)));
        }
    }

    private synchronized void registerWx(Call call) throws IOException {
        User user = registerUser(call, call.param("phone"), "该手机号已注册");
        if (user != null) {
            user.phone = call.param("phone");
            user.openid = call.param("openid");
            user.unionid = call.param("unionid");
            call.sendJson(CloudServer.reply(1000, "注册成功", signIn(user)));
        }
    }

    /**
     * Gives the verified phone or e-mail an account: the user that signed in with it by code, or a new one. Answers
     * the refusal itself and returns null when the address is not verified or taken, or the account exists.
     */
    private User registerUser(Call call, String to, String taken) throws IOException {
        String account = call.param("account");
        String password = call.param("password");
        User user = to == null ? null : user(to);
        if (to == null || !verified.contains(to)) {
            call.sendJson(CloudServer.reply(1001, "请先获取并填写验证码", null));
        } else if (user != null && user.account != null) {
            call.sendJson(CloudServer.reply(1002, taken, null));
        } else if (empty(account) || empty(password)) {
            call.sendJson(CloudServer.reply(1001, "用户名和密码不能为空", null));
        } else if (user(account) != null) {
            call.sendJson(CloudServer.reply(1002, "用户名已存在", null));
        } else {
            verified.remove(to);
            if (user == null) {
                user = addUser(account, password, null, null);
            } else {
                user.account = account;
                user.password = password;
                user.nickname = account;
            }
            return user;
        }
        return null;
    }

    // ---- sign-in ------------------------------------------------------------------------------------------------

    /** Signing in by phone and code also opens an account for a new phone; it is completed by register later. */
    private synchronized void login(Call call) throws IOException {
        String phone = call.param("phone");
        if (!checkCode(phone, call.param("sms_code"))) {
            call.sendJson(CloudServer.reply(1001, "验证码错误", null));
            return;
        }
        User user = user(phone);
        if (user == null) {
            user = addUser(null, null, phone, null);
            user.nickname = phone;
        }
        call.sendJson(CloudServer.reply(1000, "登录成功", signIn(user)));
    }

    private synchronized void loginByEmail(Call call) throws IOException {
        String email = call.param("email");
        User user = email == null ? null : user(email);
        if (user == null || !email.equals(user.email)) {
            call.sendJson(CloudServer.reply(1003, "该邮箱未注册", null));
        } else if (!checkCode(email, call.param("sms_code"))) {
            call.sendJson(CloudServer.reply(1001, "验证码错误", null));
        } else {
            call.sendJson(CloudServer.reply(1000, "登录成功", signIn(user)));
        }
    }

    private synchronized void loginByAccount(Call call) throws IOException {
        String account = call.param("account");
        User user = account == null ? null : user(account);
        if (user == null || !account.equals(user.account)) {
            call.sendJson(CloudServer.reply(1003, "用户名不存在", null));
        } else if (!String.valueOf(call.param("password")).equals(user.password)) {
            call.sendJson(CloudServer.reply(1003, "密码错误", null));
        } else {
            call.sendJson(CloudServer.reply(1000, "登录成功", signIn(user)));
        }
    }

    /**
     * WeChat sign-in checks the phone by its code: a phone with an account signs in, another phone is a new WeChat
     * user, whose WeChat ids (made from the phone here, as no WeChat server answers) go on to registerWx.
     */
    private synchronized void wxCheckPhone(Call call) throws IOException {
        String phone = call.param("phone");
        if (!checkCode(phone, call.param("sms_code"))) {
            call.sendJson(CloudServer.reply(1001, "验证码错误", null));
            return;
        }
        User user = user(phone);
        JSONObject data = new JSONObject();
        if (user != null && user.account != null) {
            data.put("newUser", false);
            data.put("token", signIn(user).getString("token"));
            data.put("isConcernOfficialAccounts", user.followsOfficialAccount);
        } else {
            JSONObject wxUser = new JSONObject();
            wxUser.put("openid", "o" + CloudServer.md5(("openid:" + phone).getBytes("UTF-8")));
            wxUser.put("unionid", "u" + CloudServer.md5(("unionid:" + phone).getBytes("UTF-8")));
            data.put("newUser", true);
            data.put("wxUser", wxUser);
        }
        call.sendJson(CloudServer.reply(1000, "成功", data));
    }

    /** Gives the user a new token: the data of the sign-in and registration replies. */
    private JSONObject signIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("userid", user.id);
        data.put("account", user.account);
        return data;
    }

    // ---- the signed-in user -------------------------------------------------------------------------------------

    /** The signed-in user, or null after answering 3001 (token not valid). */
    private User tokenUser(Call call, String token) throws IOException {
        User user = userByToken(token);
        if (user == null) {
            call.sendJson(CloudServer.reply(3001, "登录已失效，请重新登录", null));
        }
        return user;
    }

    private synchronized void queryUserInfoByToken(Call call) throws IOException {
        User user = tokenUser(call, call.param("token"));
        if (user == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("account", user.account);
        data.put("phone", user.phone);
        data.put("nickename", user.nickname);
        data.put("name", user.name);
        data.put("headpath", user.headpath);
        data.put("sex", user.sex);
        data.put("birthday", user.birthday);
        data.put("province", user.province);
        data.put("city", user.city);
        data.put("address", user.address);
        data.put("bindPhone", user.phone != null);
        data.put("isDiyihh", user.followsOfficialAccount);
        // There is no following in the app, so nobody follows anybody.
        data.put("totalFollowCount", 0);
        data.put("totalBeFollowCount", 0);
        data.put("totalIssueCount", server.community().issueCount(user));
        data.put("totalUserComment", server.community().commentCount(user));
        data.put("totalUserLike", server.community().likeCount(user));
        call.sendJson(CloudServer.reply(1000, "成功", data));
    }

    /** Saves what the profile and password screens send; any field may be left out. */
    private synchronized void updateUserInfo(Call call) throws IOException {
        User user = tokenUser(call, call.param("token"));
        if (user == null) {
            return;
        }
        if (call.param("nickname") != null) {
            user.nickname = call.param("nickname");
        }
        if (call.param("username") != null) {
            user.name = call.param("username");
        }
        String sex = call.param("sex");
        if (sex != null) {
            user.sex = sex.equals("1") || sex.equals("女") ? 1 : 0;
        }
        if (call.param("birthday") != null) {
            user.birthday = call.param("birthday");
        }
        if (call.param("province") != null && call.param("province").matches("\\d+")) {
            user.province = Integer.parseInt(call.param("province"));
        }
        if (call.param("city") != null && call.param("city").matches("\\d+")) {
            user.city = Integer.parseInt(call.param("city"));
        }
        if (call.param("address") != null) {
            user.address = call.param("address");
        }
        if (call.param("passwd") != null) {
            user.password = call.param("passwd");
        }
        call.sendJson(CloudServer.reply(1000, "修改成功", null));
    }

    /** Multipart upload: token and the picture ("filename"); the picture becomes the avatar. */
    private synchronized void upload(Call call) throws IOException {
        Map<String, byte[]> parts = parts(call);
        User user = tokenUser(call, parts.containsKey("token") ? new String(parts.get("token"), "UTF-8") : null);
        if (user == null) {
            return;
        }
        byte[] picture = parts.get("filename");
        if (picture == null || picture.length == 0) {
            call.sendJson(CloudServer.reply(1001, "没有上传的图片", null));
            return;
        }
        user.headpath = "/headphoto/" + user.id + "_" + System.currentTimeMillis() + ".jpg";
        server.putFile("/static" + user.headpath, picture);
        call.sendJson(CloudServer.reply(1000, "上传成功", user.headpath));
    }

    private synchronized void bindPhone(Call call) throws IOException {
        User user = tokenUser(call, call.param("token"));
        if (user == null) {
            return;
        }
        String phone = call.param("phone");
        User owner = phone == null ? null : user(phone);
        if (owner != null && owner != user) {
            call.sendJson(CloudServer.reply(1002, "该手机号已被其他账号绑定", null));
        } else if (!checkCode(phone, call.param("sms_code"))) {
            call.sendJson(CloudServer.reply(1001, "验证码错误", null));
        } else {
            user.phone = phone;
            call.sendJson(CloudServer.reply(1000, "绑定成功", null));
        }
    }

    // ---- helpers ------------------------------------------------------------------------------------------------

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> parts(Call call) throws IOException {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String type = call.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = call.body;
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String text = new String(body, "ISO-8859-1");
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            int name = headers.indexOf("; name=\"");
            if (name >= 0) {
                String key = headers.substring(name + 8, headers.indexOf('"', name + 8));
                byte[] data = new byte[next - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                parts.put(key, data);
            }
            start = next + 2;
        }
        return parts;
    }
}
