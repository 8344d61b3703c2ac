/* Stand-in for GalleryFinal's PhotoInfo (not served by Maven Central; the app's copy of the
 * library had the typeFirst flag, which marks the leading header tile of a photo grid). */
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private int photoId;
    private String photoPath;
    private boolean typeFirst;

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean getTypeFirst() {
        return typeFirst;
    }

    public void setTypeFirst(boolean typeFirst) {
        this.typeFirst = typeFirst;
    }
}
