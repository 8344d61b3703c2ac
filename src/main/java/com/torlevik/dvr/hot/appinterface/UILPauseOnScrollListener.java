/*
 * Connects gallery scrolling to Universal-Image-Loader. It pauses and resumes the shared
 * ImageLoader when the gallery asks it to, and the two flags passed to the superclass decide
 * whether scrolling, flinging or both cause a pause.
 */
package com.torlevik.dvr.hot.appinterface;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * GalleryFinal滑动时暂停/恢复Universal-Image-Loader的图片加载
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
