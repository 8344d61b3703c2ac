/*
 * Takes a photo on a networked recorder and saves a copy on the device. A click on the single
 * capture button plays a shutter sound, disables the button and sends an HTTP capture command. If
 * the second line of the reply is "OK", the fragment waits one second, asks the recorder for a
 * one-entry photo listing, and takes the first <name> value from that XML. It then hands the
 * recorder URL and a local path to NetDownloadUtil. The button is re-enabled on every reply path
 * except cancellation, which onResume covers, and onDestroy releases the shutter player.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class LelianTakePhotoFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

   private static final String TAG = LelianTakePhotoFragment.class.getSimpleName();

    /**
     * Bundle key read back in onCreateView; when the no-argument factory is used, getArguments()
     * is null and range keeps RANGE_RECORD.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

    public static final int RANGE_RECORD = 0;
    public static final int RANGE_MIRROR = 1;
    ImageButton circle_takephoto;
    private AsyncHttpClientUtils clientUtils;
    private int range = RANGE_RECORD;

    public static LelianTakePhotoFragment createInstance() {
        return new LelianTakePhotoFragment();
    }

    public static LelianTakePhotoFragment createInstance(int range) {
        LelianTakePhotoFragment fragment = new LelianTakePhotoFragment();

        Bundle args = new Bundle();
        args.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Re-enables the button on return, which also recovers a capture that was cancelled, since
     * onCancelled leaves the button disabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        circle_takephoto.setClickable(true);
        circle_takephoto.setSelected(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        argument = getArguments();

        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
        }

        // Must run before initView, whose findViewById looks inside this layout; initView in turn
        // must precede initEvent, which uses the button it finds.
        setContentView(R.layout. lelian_takephoto_fragment);

        clientUtils = AsyncHttpClientUtils.getInstance();

        initView();
        initData();
        initEvent();


        return view;
    }

    /**
     * Kept between clicks so the next playMedia call or onDestroy can release the previous player.
     */
    MediaPlayer mediaPlayer;

    @Override
    public void initView() {

        circle_takephoto = (ImageButton) findViewById(R.id.circle_takephoto);
        circle_takephoto.setSelected(true);

    }


    @Override
    public void initEvent() {
        circle_takephoto.setOnClickListener(this);
    }


    /**
     * Only a positive answer with request code 0 acts, by finishing the host activity; every other
     * code or a negative answer is ignored.
     */
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (isPositive == false) {
            return;
        }
        switch (requestCode) {
            case 0:
                logout();
                break;
        }
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests made through clientUtils for this activity are dropped when the fragment leaves
        // the foreground.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circle_takephoto:
                // Throttles repeated taps so one burst of clicks sends a single capture command.
                if (Utils.isNotFastClick()) {
                    recordTakePhotohttp();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Any earlier player is stopped and released before a new one is made. Errors are only logged,
     * so a missing sound never blocks the capture.
     */
    private void playMedia() {
        AssetFileDescriptor afd = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            afd = getActivity().getAssets().openFd("Shutter.wav");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource returns, because the player has
            // already been given the offset and length it needs.
            afd.close();
            // Synchronous prepare, so start() on the next line plays right away.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    private void recordTakePhotohttp() {
        playMedia();
        // Disabled until a reply arrives so a second capture cannot be sent while one is pending;
        // the success, failure and error branches all restore it.
        circle_takephoto.setClickable(false);
        circle_takephoto.setSelected(false);
        showProgressDialog(R.string.capturing);


        String urlStr = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";

        cancelable = XutilsTool.Get(urlStr, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // Only the second line counts: for a reply such as "0\nOK\n", split gives ["0",
                // "OK"], which is a success. A one-line reply or any other second line is a
                // failure.
                String[] strs = result.split("\\n");
                if (strs.length > 1) {
                    if (strs[1].equals("OK")) {
                        circle_takephoto.setClickable(true);
                        circle_takephoto.setSelected(true);
                        showShortToast(R.string.capture_success);

                        // Waits 1000 ms before listing the recorder's photos, then the download
                        // step runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                downloadCurrentTakePhoto();

                            }
                        }, 1 * 1000);


                    } else {
                        circle_takephoto.setClickable(true);
                        circle_takephoto.setSelected(true);
                        showShortToast(R.string.take_photo_fail);
                    }
                } else {
                    circle_takephoto.setClickable(true);
                    circle_takephoto.setSelected(true);
                    showShortToast(R.string.take_photo_fail);
                }

            }

            // Nothing is restored here: the dialog and the disabled button stay as they are until
            // onResume.
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                circle_takephoto.setClickable(true);
                circle_takephoto.setSelected(true);
                dismissProgressDialog();
                showShortToast(R.string.take_photo_fail);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void downloadCurrentTakePhoto() {
        final String http_ip = "http://"+HotApplication.getRecoderIp();
        // count=1 and from=0 ask for a single entry starting at index 0, and parseFileList uses
        // only the first name anyway.
        String urlStr = http_ip +"/cgi-bin/Config.cgi?action=dir&property=Photo&format=all&count=1&from=0&backward=";
        cancelable = XutilsTool.Get(urlStr, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Null when no <name> tag was found or parsing failed; nothing is downloaded and
                // no message is shown.
                String realUrl = parseFileList(result);
                if (realUrl != null) {
                    String photoUrl;

                    photoUrl = http_ip + realUrl;
                    String foldStr = FileUtil.getSaveFolder() + File.separator + "XH003" + File.separator + "Photo";
                    // Keeps the part from the last slash, slash included: "/SD/Photo/IMG1.JPG"
                    // yields "/IMG1.JPG", which is appended to the local Photo folder.
                    String filepath = foldStr + realUrl.substring(realUrl.lastIndexOf("/"), realUrl.length());
                    new NetDownloadUtil().LelianDownLoadPhotoFile(getActivity(), photoUrl, filepath);

                }

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            // Listing failures are dropped silently; the capture itself has already been reported
            // as a success.
            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Walks the pull events and returns the text of the first start tag named "name", wherever it
     * is nested. It returns null if the document ends first or any exception is thrown.
     */
    private String parseFileList(String fileListStr) {
        String result = null;
        try {
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(new StringReader(fileListStr));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName() is null for text and document events; the "name".equals form handles
                // that without a check.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("name".equals(nodeName)) {
                            return safeNextText(xmlPullParser);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {

            e.printStackTrace();
            Log.i("jesse", e.toString());
        }
        return result;

    }
    /**
     * Reads the element text and, if the parser has not stopped on an end tag, advances with
     * nextTag so it is left on a tag boundary.
     */
    private String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String text = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return text;

    }

    @Override
    public void onDestroy() {
        // Released without stop(); release() also frees a player that is still playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}
