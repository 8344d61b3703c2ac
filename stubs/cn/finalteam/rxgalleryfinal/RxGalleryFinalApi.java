/* Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by Maven Central): opens
 * the picker screen (the GalleryFinal stand-in's PhotoSelectActivity) for one image, or, with
 * setType(TYPE_VIDEO, ...), for one video, and hands the picked file to the caller's
 * RxBusResultDisposable as an ImageRadioResultEvent. Only single choice is offered; there is no
 * camera or crop step. */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinalApi {

    /** The media type for videos (the app passes 702 when it wants a video). */
    public static final int TYPE_VIDEO = 702;

    private static RxGalleryFinalApi sInstance;

    private Activity mActivity;
    private boolean mVideo;
    private RxBusResultDisposable<ImageRadioResultEvent> mRadioResult;

    public static RxGalleryFinalApi getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new RxGalleryFinalApi();
        }
        sInstance.mActivity = activity;
        return sInstance;
    }

    /** Picks the media type (TYPE_VIDEO or images); the choice is always single here. */
    public RxGalleryFinalApi setType(int type, int selectMode) {
        mVideo = type == TYPE_VIDEO;
        return this;
    }

    public RxGalleryFinalApi setVDRadioResultEvent(RxBusResultDisposable<ImageRadioResultEvent> result) {
        mRadioResult = result;
        return this;
    }

    public void open() {
        pick(mActivity, mVideo, mRadioResult);
    }

    /** Opens the picker for one image. The flag asks for the library's camera/crop step, which
     * this stand-in does not offer. */
    public static void openRadioSelectImage(Activity activity, RxBusResultDisposable<ImageRadioResultEvent> result, boolean flag) {
        pick(activity, false, result);
    }

    private static void pick(Activity activity, boolean video, final RxBusResultDisposable<ImageRadioResultEvent> result) {
        PhotoSelectActivity.open(activity, video, new PhotoSelectActivity.OnPickListener() {
            @Override
            public void onPick(String path) {
                result.onNext(new ImageRadioResultEvent(new MediaBean(path)));
            }
        });
    }
}
