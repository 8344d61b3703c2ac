/*
 * Part of the dashcam stand-in (see Dashcam): the bytes of the files it keeps on its card. Photos and thumbnails
 * are small real JPEG pictures of one colour taken from the file's name; videos are a QuickTime/MP4 file-type box
 * followed by an empty media-data box, sized like a short clip.
 */
package standin.dashcam;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

class SampleMedia {

    /** Bytes of media data in a sample video. */
    static final int VIDEO_DATA = 16 * 1024;

    /** A 160x90 JPEG picture whose colour comes from the name, so different files look different. */
    static byte[] jpeg(String name) {
        int rgb = name.hashCode() & 0xffffff;
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, y < 80 ? rgb : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A video file: "ftyp" box (QuickTime brand for .MOV, ISO brand for .MP4) and an "mdat" box. */
    static byte[] video(String name) {
        boolean mov = name.toUpperCase().endsWith(".MOV");
        ByteBuffer buffer = ByteBuffer.allocate(20 + 8 + VIDEO_DATA);
        buffer.putInt(20).put("ftyp".getBytes());
        buffer.put((mov ? "qt  " : "isom").getBytes()).putInt(0x200);
        buffer.put((mov ? "qt  " : "mp42").getBytes());
        buffer.putInt(8 + VIDEO_DATA).put("mdat".getBytes());
        return buffer.array();
    }
}
