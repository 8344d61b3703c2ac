/*
 * Stamps text onto bitmaps at a corner or the center, draws filled circles and rectangles, scales
 * bitmaps, and converts dp values and byte sizes for display. Each text method builds an
 * anti-aliased bold serif Paint and measures the text with getTextBounds. It then turns the chosen
 * corner and padding into a start x and a baseline y and passes them to drawTextToBitmap, which
 * draws on a mutable copy so the caller's bitmap is left as it was. The circle and rectangle
 * methods instead draw straight onto the bitmap passed in. getFontSize and getTextHeight help
 * callers pick a text size and leave room for it before calling the text methods.
 */
package com.lorroza.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.math.BigDecimal;

public class ImageUtils {
    /**
     * 将文字画到图片左上角
     *
     * @param context, 上下文
     * @param source,  源图片
     * @param text,    文字
     * @param textSize 文字大小
     * @param color,   文字颜色
     * @param paddingLeft 图片左内边距
     * @param paddingTop 图片上内边距
     * @return
     */
    public static Bitmap drawTextToLeftTop(Context context, Bitmap source, String text,
                                           int textSize, int color, int paddingLeft,
                                           int paddingTop) {
        // Canvas.drawText places text by its baseline, so the y passed on is paddingTop plus the
        // measured text height; that puts the top of the glyphs roughly paddingTop below the top
        // edge. Example: paddingTop 10 and text 24 pixels high give a baseline at 34.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        // bounds receives the tight box of the glyphs in pixels at this paint's size; its width
        // and height drive the placement below, so the paint must be fully configured before this
        // call.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawTextToBitmap(context, source, text, paint, bounds, paddingLeft,
                paddingTop + bounds.height());
    }

    /**
     * 将文字画到图片左下角
     *
     * @param context, 上下文
     * @param source,  源图片
     * @param text,    文字
     * @param textSize 文字大小
     * @param color,   文字颜色
     * @param paddingLeft 图片左内边距
     * @param paddingBottom 图片底部内边距
     * @return
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap source, String text,
                                              int textSize, int color, int paddingLeft,
                                              int paddingBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The baseline sits paddingBottom above the bottom edge and the text grows upward from it,
        // so no height offset is needed here; descending glyph parts may reach below that line.
        return drawTextToBitmap(context, source, text, paint, bounds, paddingLeft,
                source.getHeight() - paddingBottom);
    }

    /**
     * 将文字画到图片右上角
     *
     * @param context, 上下文
     * @param source,  源图片
     * @param text,    文字
     * @param textSize 文字大小
     * @param color,   文字颜色
     * @param paddingRight 图片右内边距
     * @param paddingTop 图片顶端内边距
     * @return
     */
    public static Bitmap drawTextToRightTop(Context context, Bitmap source, String text,
                                            int textSize, int color, int paddingRight,
                                            int paddingTop) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

        // The start x is moved left by the measured text width so the right end of the text lands
        // paddingRight from the right edge. Example: a 300-pixel-wide image, 80-pixel-wide text
        // and paddingRight 10 give x = 210.
        return drawTextToBitmap(context, source, text, paint, bounds, source.getWidth() - bounds.width() - paddingRight,
                paddingTop + bounds.height());
    }


    /**
     * 将文字画到图片右下角
     *
     * @param context, 上下文
     * @param source,  源图片
     * @param text,    文字
     * @param textSize 文字大小
     * @param color,   文字颜色
     * @param paddingRight 图片右内边距
     * @param paddingBottom 图片底部内边距
     * @return
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap source, String text,
                                               int textSize, int color, int paddingRight,
                                               int paddingBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Combines the right-aligned x of the top-right variant with the bottom baseline of the
        // bottom-left variant.
        return drawTextToBitmap(context, source, text, paint, bounds, source.getWidth() -
                bounds.width() - paddingRight, source.getHeight() -
                paddingBottom);
    }

    /**
     * 将文字画到图片正中间
     *
     * @param context, 上下文
     * @param source,  源图片
     * @param text,    文字
     * @param textSize 文字大小
     * @param color,   文字颜色
     * @return
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap source, String text,
                                           int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centering uses integer division: x = (W - w) / 2, and the baseline (H + h) / 2 drops the
        // text by half its height so its box straddles the middle. Example: a 200x100 image and
        // 60x20 text give x = 70 and baseline 60, so the text spans about y 40 to 60.
        return drawTextToBitmap(context, source, text, paint, bounds, (source.getWidth() - bounds.width()) / 2,
                (source.getHeight() + bounds.height()) / 2);
    }


    /**
     * 将文字画到图片正中间
     *
     * @param context,   上下文
     * @param source,    源图片
     * @param text,      文字
     * @param textSize,  文字大小
     * @param color,     文字颜色
     * @param paddingTop 相对正中位置向下的偏移
     * @return
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap source, String text,
                                           int textSize, int color, int paddingTop) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Same centering as the other overload, after which paddingTop moves the baseline further
        // down, or up when negative.
        return drawTextToBitmap(context, source, text, paint, bounds, (source.getWidth() - bounds.width()) / 2,
                (source.getHeight() + bounds.height()) / 2 + paddingTop);
    }

    /**
     * 将文字画到图片对应位置
     *
     * @param context, 上下文
     * @param resource,资源Bitmap
     * @param text,    添加的文字
     * @param paint,   画笔
     * @param bounds,  范围
     * @param startX,  开始的x坐标
     * @param startY,  开始的y坐标
     * @return Bitmap
     */
    private static Bitmap drawTextToBitmap(Context context, Bitmap resource, String text,
                                           Paint paint, Rect bounds, int startX, int startY) {
        // The copy is made in the source's own config; getConfig can return null for bitmaps whose
        // format has no public Config, and ARGB_8888 is used then.
        android.graphics.Bitmap.Config bitmapConfig = resource.getConfig();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        paint.setFakeBoldText(true);
        // resource bitmap is immutable
        resource = resource.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(resource);
        // startY is a baseline, not the top of the text; each caller derives it from bounds for
        // that reason.
        canvas.drawText(text, startX, startY, paint);
        return resource;
    }

    /**
     * 按照指定的宽、高调整source的大小
     *
     * @param source,  图片
     * @param newWidth,  新的宽度
     * @param newHeight, 新的高度
     * @return
     */
    public static Bitmap scaleWithWH(Bitmap source, double newWidth, double newHeight) {
        // A zero target size or a null source returns the input unchanged; any other target,
        // including a negative one, goes to the matrix.
        if (newWidth == 0 || newHeight == 0 || source == null) {
            return source;
        } else {
            // 获取这个图片的宽和高
            int width = source.getWidth();
            int height = source.getHeight();
            // 创建操作图片用的matrix对象
            Matrix matrix = new Matrix();
            // 计算缩放比例
            float scaleWidth = ((float) (newWidth / width));
            // Scale factors are target over current size for each axis separately, so the aspect
            // ratio changes when they differ. Example: 100x50 scaled to 200x200 gives factors 2
            // and 4.
            float scaleHeight = ((float) (newHeight / height));
            // 缩放图片动作
            matrix.postScale(scaleWidth, scaleHeight);
            // createBitmap applies the matrix to the whole source and yields a new bitmap of the
            // target size; filter true smooths the resampling.
            return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        }
    }

    public static int dp2px(Context context, float dp) {
        // The dp value is multiplied by the display density, and 0.5 is added before the int cast
        // so positive results round to nearest. Example: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Divides by 1048576 to two decimals, rounding up; only values above 1 are shown in MB.
        // Example: 1572864 bytes give 1.5MB, while exactly 1048576 gives 1.0, fails the test and
        // falls through to 1024.0KB.
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        // KB also rounds up at two decimals, so a single byte shows as 0.01KB.
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    public static Bitmap drawCircleToBitmap(Context context, Bitmap bm, int color, int x, int y, int radius) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(color);
        // The Canvas wraps bm itself, so bm must be mutable; the circle is painted into the
        // caller's bitmap and the same instance is returned.
        Canvas canvas = new Canvas(bm);
        // 使用固定的颜色填充图片
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        // x and y are the center and radius the size in pixels; FILL_AND_STROKE fills the whole
        // disk in the given color.
        canvas.drawCircle(x, y, radius, paint);
        return bm;
    }


    public static Bitmap drawRectToBitmap(Context context, Bitmap bm, int color, Rect rect) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(color);
        // Like drawCircleToBitmap, this draws straight into bm, which must be mutable, and returns
        // that same bitmap.
        Canvas canvas = new Canvas(bm);
        // 使用固定的颜色填充图片
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
        return bm;
    }

    /**
     * 计算文字能够字体大小
     *
     * @param maxPixel   文字像素
     * @param minSP      最小字体大小
     * @param hasImg     是图片还是视频
     * @return 字体大小
     */
    public static int getFontSize(int maxPixel, int minSP, boolean hasImg) {
        // Starts at size 18 and steps down one size at a time until the test string fits within
        // maxPixel or the size reaches minSP. The result is therefore never below minSP when minSP
        // is under 18, and is 18 when minSP is 18 or more. The test string is the result of
        // TimeUtils.getTime() plus a fixed suffix that is shorter when hasImg is true, so the
        // image case allows a larger size.
        int sp = 18;
        String testStr = TimeUtils.getTime() + "ABCDEFGHIJKL";
        if (hasImg) {
            testStr = TimeUtils.getTime() + "AB";
        }
        Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TextPaint textPaint = new TextPaint(tPaint);
        textPaint.setTextSize(sp);
        while (textPaint.measureText(testStr) > maxPixel) {
            if (sp <= minSP) {
                break;
            }
            sp--;
            textPaint.setTextSize(sp);
        }
        return sp;
    }

    public static int getTextHeight(int textsize) {
        Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();
        tPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        tPaint.setFakeBoldText(true);
        tPaint.setTextSize(textsize);
        // Uses the same bold serif settings as the drawing methods and measures one CJK glyph,
        // giving the height a drawn line of text at this size will need.
        tPaint.getTextBounds("田", 0, 1, bounds);
        return bounds.height();
    }

    public static void main(String[] args) {
    }
}
