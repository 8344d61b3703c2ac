/*
 * Part of the cloud stand-in (see CloudServer): the documents the account and help screens open — the user agreement
 * and privacy policy (:9080/app/controller?j_action=userAgreement&type=0|1 and :9080/rightsprivacy.html), the Wi-Fi
 * help (:9080/wifierro.html), the version notes (:9080/versioninfo_<versionCode>.html, for the versions a test or run
 * gives notes), the user help (help.example/dls/sharehelp), the company site (www.company.example) and the e-manual
 * (manual.example/webmvc/rest/instructions/terminalInstructions, a PDF per carFactoryId and carFactoryType: the one a
 * test or run puts, else a one-page PDF naming them).
 */
package standin.cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.Call;
import standin.StandInNetwork;

public class HelpPages {

    private static final String AGREEMENT = page("用户协议",
            "<p>一、本协议是您与本公司之间关于使用本应用及云服务的协议。注册或登录即表示您同意本协议。</p>"
            + "<p>二、您应妥善保管账号和密码，不得将账号转让或借给他人使用。</p>"
            + "<p>三、您通过本应用分享的图片和文字须合法，不得侵犯他人权益。</p>");
    private static final String PRIVACY = page("隐私政策",
            "<p>一、我们收集您的手机号码或邮箱用于注册和登录，收集设备位置用于云端定位服务。</p>"
            + "<p>二、您的信息仅用于向您提供服务，未经您同意不会提供给第三方。</p>"
            + "<p>三、您可以在应用内修改个人资料或注销登录。</p>");

    private final CloudServer server;
    private final Map<String, byte[]> manuals = new ConcurrentHashMap<String, byte[]>();

    HelpPages(CloudServer server) {
        this.server = server;
        html(server, "/rightsprivacy.html", page("使用权及隐私声明", body(AGREEMENT) + body(PRIVACY)));
        html(server, "/wifierro.html", page("连接记录仪WiFi失败",
                "<p>1. 确认记录仪已开机并打开WiFi热点。</p>"
                + "<p>2. 在手机的WiFi设置中选择记录仪的热点，输入默认密码12345678。</p>"
                + "<p>3. 连接后返回应用；若提示网络不可用，请选择仍然使用该网络。</p>"));
        html(server, "/dls/sharehelp", page("使用帮助",
                "<p>添加设备：在首页点击添加设备，按提示连接记录仪WiFi或扫描云设备二维码。</p>"
                + "<p>查看文件：连接记录仪后进入相册，可浏览、下载和分享照片与视频。</p>"
                + "<p>账号：登录后可在\"我的\"中修改资料、绑定手机和修改密码。</p>"));
        server.route("/app/controller#userAgreement", this::userAgreement);
        server.route("/webmvc/rest/instructions/terminalInstructions", this::manual);
        StandInNetwork network = StandInNetwork.get();
        network.register("help.example", server);
        network.register("manual.example", server);
        network.register("www.company.example",
                call -> call.sendText("text/html", page("公司网站", "<p>行车记录仪、智能后视镜及车联网云服务。</p>")));
    }

    /** Publishes the notes of a version, shown at :9080/versioninfo_<versionCode>.html. */
    public void putVersionNotes(int versionCode, String... notes) {
        StringBuilder list = new StringBuilder("<ol>");
        for (String note : notes) {
            list.append("<li>").append(note).append("</li>");
        }
        html(server, "/versioninfo_" + versionCode + ".html", page("版本说明 " + versionCode, list + "</ol>"));
    }

    /** The e-manual (PDF) served for this carFactoryId and carFactoryType. */
    public void putManual(int carFactoryId, int carFactoryType, byte[] pdf) {
        manuals.put(carFactoryId + "/" + carFactoryType, pdf);
    }

    private void userAgreement(Call call) throws IOException {
        if ("0".equals(call.param("type"))) {
            call.sendText("text/html", AGREEMENT);
        } else if ("1".equals(call.param("type"))) {
            call.sendText("text/html", PRIVACY);
        } else {
            call.notFound();
        }
    }

    private void manual(Call call) throws IOException {
        String id = call.param("carFactoryId");
        String type = call.param("carFactoryType");
        byte[] pdf = manuals.get(id + "/" + type);
        if (pdf == null) {
            pdf = pdf("Terminal instructions: carFactoryId " + id + ", carFactoryType " + type);
        }
        call.send(200, "application/pdf", pdf);
    }

    private static void html(CloudServer server, String path, final String html) {
        server.route(path, call -> call.sendText("text/html", html));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }

    private static String body(String page) {
        return page.substring(page.indexOf("<body>") + 6, page.indexOf("</body>"));
    }

    /** A one-page PDF with this line of (ASCII) text. */
    private static byte[] pdf(String line) throws IOException {
        String text = "BT /F1 16 Tf 60 760 Td (" + line.replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%PDF-1.4\n".getBytes("ISO-8859-1"));
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes("ISO-8859-1"));
        }
        int start = out.size();
        out.write((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start
                + "\n%%EOF\n").getBytes("ISO-8859-1"));
        return out.toByteArray();
    }
}
