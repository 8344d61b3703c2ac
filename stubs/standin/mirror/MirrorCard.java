/*
 * Stand-in for the DVR card of a rear-view mirror ("魔镜"; see Mirror): a temp folder on this machine in which the
 * device path /storage/extsd/... is the file <folder>/storage/extsd/.... Recordings go to DVR/<Front|Back>/<yyyy>/<MMdd>/
 * <HHmmss>.ts, photos to DVRPhoto/<Front|Back>/<yyyy>/<MMdd>/<HHmmss>.jpg. It starts with a few small sample files
 * (photos are real JPEGs, recordings MPEG-TS packets, one per second recorded); the files are listed, served and
 * deleted as they are, and the card's usage is measured from them.
 */
package standin.mirror;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class MirrorCard {

    /** The card's root on the device (the app picks it from the last character "0" of the announced ability). */
    static final String ROOT = "/storage/extsd";
    static final String[] CAMERAS = {"Front", "Back"};

    final File folder;

    MirrorCard() {
        try {
            folder = Files.createTempDirectory("mirror-card").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        format();
        long now = System.currentTimeMillis();
        for (long hoursAgo : new long[]{26, 25, 2, 1}) {
            Date time = new Date(now - hoursAgo * 3600000L);
            for (String camera : CAMERAS) {
                addPhoto(camera, time, true);
                addVideo(camera, time, 60);
            }
        }
    }

    /** The file at this device path, or null when the path leads out of the card. */
    File file(String devicePath) {
        if (devicePath == null) {
            return null;
        }
        try {
            File file = new File(folder, devicePath).getCanonicalFile();
            String base = folder.getCanonicalPath();
            return file.getPath().equals(base) || file.getPath().startsWith(base + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The device paths of a folder's subfolders and of its videos (or photos), newest first; null if there is no folder. */
    List<String> list(String devicePath, boolean videos) {
        File dir = file(devicePath);
        String[] names = dir == null ? null : dir.list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names, Collections.<String>reverseOrder());
        List<String> paths = new ArrayList<String>();
        String prefix = devicePath.endsWith("/") ? devicePath : devicePath + "/";
        for (String name : names) {
            if (new File(dir, name).isDirectory() || isVideo(name) == videos) {
                paths.add(prefix + name);
            }
        }
        return paths;
    }

    /** Every file on the card, by device path. */
    List<String> files() {
        List<String> paths = new ArrayList<String>();
        collect(new File(folder, ROOT), ROOT, paths);
        Collections.sort(paths);
        return paths;
    }

    private void collect(File dir, String devicePath, List<String> paths) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, devicePath + "/" + child.getName(), paths);
            } else {
                paths.add(devicePath + "/" + child.getName());
            }
        }
    }

    boolean delete(String devicePath) {
        File file = file(devicePath);
        return file != null && file.isFile() && file.delete();
    }

    /** Bytes used under a device folder. */
    long used(String devicePath) {
        return size(file(devicePath));
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            total += size(child);
        }
        return total;
    }

    /** Empties the card and lays out its folders again. */
    void format() {
        deleteAll(new File(folder, ROOT));
        for (String camera : CAMERAS) {
            new File(folder, ROOT + "/DVR/" + camera).mkdirs();
            new File(folder, ROOT + "/DVRPhoto/" + camera).mkdirs();
        }
        new File(folder, ROOT + "/DVR/Urgent").mkdirs();
    }

    void remove() {
        deleteAll(folder);
    }

    /** Takes a photo (a small JPEG, with a bar along its bottom when the watermark is on); returns its device path. */
    String addPhoto(String camera, Date time, boolean watermark) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int shade = (int) (time.getTime() / 1000 % 128);
        g.setColor("Front".equals(camera) ? new Color(40, 80 + shade, 160) : new Color(60, 140, 60 + shade));
        g.fillRect(0, 0, 160, 90);
        if (watermark) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 80, 160, 10);
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", jpeg);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return write("DVRPhoto", camera, time, ".jpg", jpeg.toByteArray());
    }

    /** Keeps a recording of the given length that started at this time; returns its device path. */
    String addVideo(String camera, Date start, long seconds) {
        int packets = (int) Math.max(1, Math.min(seconds, 3600));
        byte[] ts = new byte[packets * 188];
        for (int i = 0; i < packets; i++) {
            // MPEG-TS null packets: sync byte 0x47, PID 0x1FFF, payload only
            ts[i * 188] = 0x47;
            ts[i * 188 + 1] = 0x1F;
            ts[i * 188 + 2] = (byte) 0xFF;
            ts[i * 188 + 3] = (byte) (0x10 | (i & 0x0F));
        }
        return write("DVR", camera, start, ".ts", ts);
    }

    private String write(String kind, String camera, Date time, String extension, byte[] data) {
        String dir = ROOT + "/" + kind + "/" + camera + "/" + new SimpleDateFormat("yyyy/MMdd").format(time);
        String name = new SimpleDateFormat("HHmmss").format(time);
        String path = dir + "/" + name + extension;
        for (int n = 1; new File(folder, path).exists(); n++) {
            path = dir + "/" + name + "_" + n + extension;
        }
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return path;
    }

    static boolean isVideo(String name) {
        return name.endsWith(".ts") || name.endsWith(".mp4");
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
