/* Stand-in for the VideoInfo bean of the app's copy of GalleryFinal (not served by Maven
 * Central): a video file, by name and path. */
package cn.finalteam.galleryfinal.model;

public class VideoInfo {

    private String displayName;
    private String filePath;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
