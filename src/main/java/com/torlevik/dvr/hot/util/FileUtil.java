/*
 * Static helpers for the app's local files: a plain-text lock file that lists paths one per line
 * (appended to, pruned by exact line or by path prefix, and queried), recursive deletion of files
 * and folders, extension checks for video and picture names, and lookup of media both by walking
 * directories and by querying the system image store. The save location comes from
 * AppStatics.mSDPathList together with a storage index kept through HotApplication.mHelper;
 * getSaveFolder and getSDCardPath both read the list and may write that index back.
 * downLoadRecordPhoto ties these together: it resolves the save folder, fetches a file over HTTP,
 * writes it with saveFile, registers it with the media store and then reports to the caller's
 * handler. The one mutable static value is allFileLength, which the .ts and .jpg scanners add to
 * without resetting.
 */
package com.torlevik.dvr.hot.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import cn.finalteam.galleryfinal.model.PhotoFolderInfo;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.model.VideoInfo;
import cn.finalteam.galleryfinal.utils.ILogger;

import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.dravirel.library.util.PackageUtil;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil {
    /**
     * Running byte total that getTsList and getJPGList add to for every matched file. Neither
     * method resets it, so a caller who wants the size of one scan alone must set it to 0 first;
     * otherwise totals from earlier scans are included. getFileListSize computes a total from a
     * list without touching this field.
     */
    public static long allFileLength = 0;



    /**
     * @param filePathAndName
     *            加锁文件路径
     * @param lockName
     *            录像文件或目录路径
     */
    public static void addLockLine(String filePathAndName, String lockName) {
        // Appends lockName as one CRLF-terminated line, creating the lock file first when it is
        // missing; the query and delete methods below read this one-entry-per-line format.
        // Duplicates are not checked, so adding the same path twice leaves two lines (delLockLine
        // later removes both). Any I/O failure is printed and swallowed, so the caller gets no
        // signal that the line was not written.
        File file;
        try {
            file = new File(filePathAndName);

            // 判断txt文档是否存在
            if (file.exists() == false) {// 判断是否存在
                file.createNewFile();// 没存在就创建一个
            }
            StringBuffer sb = new StringBuffer();
            sb.append(lockName + "\r\n"); // 这里面是要存的内容，这里是打印然后换行
            // The FileWriter is opened with append set to true, so existing lock lines are kept
            // and the new one goes at the end.
            BufferedWriter out = new BufferedWriter(new FileWriter(filePathAndName, true));
            out.write(sb.toString());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /*******************************************
     * 删除文件中的一行
     *
     * @param filePath
     *            加锁文件路径
     * @param lockName
     *            录像文件或目录路径
     ********************************************/
    public static void delLockLine(String filePath, String lockName) {
        // Rewrites the whole lock file without the lines that equal lockName exactly; the match is
        // whole-line and case-sensitive, so a directory entry "/r/d1" does not remove
        // "/r/d1/a.ts". If the file is missing, FileReader throws, the exception is printed and
        // nothing is written.
        try {
            BufferedReader br = new BufferedReader(new FileReader(filePath));// 构造一个BufferedReader类来读取文件
            String s = null;
            StringBuffer sb = new StringBuffer();
            while ((s = br.readLine()) != null) {// 使用readLine方法，一次读一行
                // Every occurrence is dropped, so duplicate lines left by repeated addLockLine
                // calls all go in one call. Kept lines get a fresh CRLF because readLine strips
                // the original terminator.
                if (!s.equals(lockName)) {
                    sb.append(s);
                    sb.append("\r\n");
                }
            }
            // All kept lines are already held in sb before the file is reopened; the FileWriter
            // below opens without append and truncates the file, so reading has to be finished
            // first. Memory use grows with the size of the lock file.
            br.close();
            // 写文件在读之后
            BufferedWriter out = new BufferedWriter(new FileWriter(filePath));
            // When no line survives, the file is left in place but empty.
            out.write(sb.toString());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件中某个目录下的录像加锁行
     * @param filePath
     * @param fileDirPath
     */
    public static void delLockLineUnderFolder(String filePath, String fileDirPath) {
        // Drops every line that begins with fileDirPath, clearing the lock entries for everything
        // under that directory in one pass. If the file is missing, the reader throws, the
        // exception is printed and nothing changes.
        try {
            BufferedReader br = new BufferedReader(new FileReader(filePath));// 构造一个BufferedReader类来读取文件
            String s = null;
            StringBuffer sb = new StringBuffer();
            while ((s = br.readLine()) != null) {// 使用readLine方法，一次读一行
                // A plain string prefix with no separator added: "/r/d1/" keeps "/r/d10/b.ts",
                // while "/r/d1" removes it as well, so callers choose the scope by whether they
                // pass a trailing separator.
                if (!s.startsWith(fileDirPath)) {
                    sb.append(s);
                    sb.append("\r\n");
                }
            }
            // As in delLockLine, the reader is finished before the non-appending writer truncates
            // and rewrites the file.
            br.close();
            // 写文件在读之后
            BufferedWriter out = new BufferedWriter(new FileWriter(filePath));
            out.write(sb.toString());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询文件中是否有以"0"或"1"开头的加锁行
     * @param filePathAndName
     */
    public static boolean queryFolderLockStatus(String filePathAndName) {
        // Returns true as soon as any line starts with the character '0' or '1', and stops reading
        // at that first hit. A missing file returns false before a reader is opened; a read error
        // before a hit is printed and false is returned.
        boolean flag = false;
        BufferedReader br = null;
        try {

            // 判断txt文档是否存在
            if (!new File(filePathAndName).exists()) return false;
            br = new BufferedReader(new FileReader(filePathAndName));//构造一个BufferedReader类来读取文件
            String s = null;
            while((s = br.readLine()) != null){//使用readLine方法，一次读一行
                // Only the first character is tested: a line "1abc" matches, while "a1" or
                // "/r/0.ts" does not.
                if(s.startsWith("0")||s.startsWith("1")){
                    flag =true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }


    /**
     * 查询文件中是否有以指定内容开头的加锁行
     * @param filePathAndName
     * @param head
     */
    public static boolean queryFolderLockStatus(String filePathAndName, String head) {
        // Same scan as the one-argument overload but with a caller-chosen prefix; the result is
        // false for a missing file, when no line matches, or when a read error comes before a
        // match.
        boolean flag = false;
        BufferedReader br = null;
        try {

            // 判断txt文档是否存在
            if (!new File(filePathAndName).exists()) return false;
            br = new BufferedReader(new FileReader(filePathAndName));//构造一个BufferedReader类来读取文件
            String s = null;
            while((s = br.readLine()) != null){//使用readLine方法，一次读一行
                // A null head makes startsWith throw, which the catch turns into a printed stack
                // trace and a false result.
                if(s.startsWith(head)){
                    flag =true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }


    /*******************************************
     * 查询文件中是否有某行
     *
     * @param filePath
     *            加锁文件路径
     * @param lockName
     *            录像文件或目录路径
     ********************************************/
    public static boolean queryFileLockStatus(String filePath, String lockName) {
        // Whole-line, case-sensitive lookup that pairs with addLockLine and delLockLine; false for
        // a missing or unreadable file. Unlike the prefix checks above, a locked directory entry
        // does not match a file inside it.
        BufferedReader br = null;
        boolean flag = false;
        try {
            // 判断txt文档是否存在
            if (new File(filePath).exists() == false) return flag;


            br = new BufferedReader(new FileReader(filePath));//构造一个BufferedReader类来读取文件
            String s = null;
            while((s = br.readLine()) != null){//使用readLine方法，一次读一行
                // equals, not startsWith: with the line "/r/d1" present, lockName "/r/d1/a.ts"
                // gives false.
                if(s.equals(lockName)){
                    flag =true;
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Empties the directory through delAllFile, then deletes it; File.delete only removes an empty
     * directory, so the order matters. A path naming a plain file is removed too, because
     * delAllFile returns at once for it and the delete below then removes the file. Failures of
     * single deletes are not reported.
     */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            // Returns quietly if anything inside could not be removed, since delete then fails on
            // the non-empty directory.
            new java.io.File(folderPath).delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes everything inside path but keeps path itself; it and delFolder call each other,
     * delAllFile handling the files and delFolder removing each emptied subdirectory. Returns
     * without doing anything when path is missing or is not a directory.
     */
    public static void delAllFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Joins child names without doubling the separator: "/a/" + "x" and "/a" + "/" + "x"
            // both give "/a/x".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Each subdirectory is emptied before delFolder deletes it, because the delete
                // only succeeds on an empty directory.
                if (path.endsWith(File.separator)) {
                    delAllFile(path + tempList[i]);// 先删除文件夹里面的文件
                    delFolder(path + tempList[i]);// 再删除空文件夹
                } else {
                    delAllFile(path + File.separator + tempList[i]);// 先删除文件夹里面的文件
                    delFolder(path + File.separator + tempList[i]);// 再删除空文件夹
                }
            }
        }
    }
    /**
     * Decodes the whole image at full pixel size from a file path. Returns null when the file
     * cannot be opened or BitmapFactory cannot decode it; the exception is printed.
     */
    public static Bitmap readBitmap(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha: a
            // 1920x1080 image takes about 4.1 MB instead of 8.3 MB.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            // inPurgeable and inInputShareable are deprecated hints that newer Android releases
            // ignore.
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Depth-first walk that collects regular files whose name ends in lower-case ".ts", in
     * listFiles order, which is not sorted. Each match also adds its length to allFileLength. An
     * empty list comes back when file is not a directory, is empty or cannot be listed, since
     * listFiles then gives null or an empty array.
     */
    public static ArrayList<File> getTsList(File file) {
        ArrayList<File> tsLists = new ArrayList<File>();
        try {
            File[] filesLists = file.listFiles();
            if (filesLists == null || filesLists.length == 0) {
                return tsLists;
            }
            for (int i = 0; i < filesLists.length; i++) {
                if (filesLists[i].isDirectory()) {
                    tsLists.addAll(getTsList(filesLists[i]));
                } else {
                    String fileName = filesLists[i].getName();
                    if (fileName.endsWith(".ts")) {
                        tsLists.add(filesLists[i]);
                        allFileLength += filesLists[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tsLists;
    }

    /**
     * Same walk as getTsList for names ending in lower-case ".jpg"; "IMG.JPG" and ".jpeg" files
     * are not collected. Both methods add to the one allFileLength, so calling one after the other
     * sums videos and photos together.
     */
    public static ArrayList<File> getJPGList(File file) {
        ArrayList<File> jpgList = new ArrayList<File>();
        try {
            File[] filesLists = file.listFiles();
            if (filesLists == null || filesLists.length == 0) {
                return jpgList;
            }
            for (int i = 0; i < filesLists.length; i++) {
                if (filesLists[i].isDirectory()) {
                    jpgList.addAll(getJPGList(filesLists[i]));
                } else {
                    String fileName = filesLists[i].getName();
                    if (fileName.endsWith(".jpg")) {
                        jpgList.add(filesLists[i]);
                        allFileLength += filesLists[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jpgList;
    }
    /**
     * Sums the current on-disk sizes of the listed files; File.length gives 0 for a file removed
     * since the list was built, so the result can be lower than what allFileLength recorded. A
     * null or empty list gives 0.
     */
    public static long getFileListSize(ArrayList<File> listData){
        long totalAllFileSize = 0;
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                totalAllFileSize += listData.get(i).length();
            }
        }
        return totalAllFileSize;
    }

    /**
     * True when str holds only ASCII digits 0 to 9; "-1", "1.5" and " 1" return false. Because *
     * allows zero repetitions, a string with no characters also returns true. A null str makes
     * Pattern.matcher throw. The pattern is compiled again on every call.
     */
    public static boolean isNumeric(String str) {

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
    /**
     * Deletes each listed path: regular files directly, directories through delectFolder followed
     * by a delete of the directory itself. Paths that do not exist are neither file nor directory
     * and are skipped; a null or empty list returns at once. An exception stops the loop and
     * leaves later paths in place.
     */
    public static void delSelectFile(ArrayList<String> selectFileDir){
        if (selectFileDir == null || selectFileDir.size() <= 0) {
            return;
        }
        try {
            for (int i = 0; i < selectFileDir.size(); i++) {
                File file = new File(selectFileDir.get(i));
                if (file.isFile()) {
                    file.delete();
                }
                if (file.isDirectory()) {
                    delectFolder(file);
                    // delectFolder leaves a non-empty folder itself in place after clearing it, so
                    // this delete removes it; for an empty folder delectFolder has already deleted
                    // it and this call just returns false.
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 文件删除成功返回true,否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // True only when filePath names an existing regular file and the delete succeeds; a
        // directory or a missing path returns false and nothing is touched.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除文件夹以及目录下的文件
     * @param   folder 被删除的目录
     */
    private static void delectFolder(File folder) {

        // Recursively removes a folder's contents. An empty or unlistable folder is deleted here;
        // a non-empty one is only cleared, and callers delete it afterwards.
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {// 如果是空文件夹
            folder.delete();
            return;
        }
        for (File file1 : files) {
            if (file1.isFile()) {
                file1.delete();
            }else if (file1.isDirectory()) { // 如果是文件夹
                // Recursing first empties the subfolder so that the delete on the next line can
                // succeed.
                delectFolder(file1);// 递规的方式删除文件夹
                file1.delete();// 删除完里面所有内容
            }
        }
    }

    /**
     * Takes the bare extension without the dot and compares ignoring case, so "MP4", "mp4" and
     * "Mp4" return true while "clip.mp4" or ".mp4" return false. A null argument throws.
     */
    public static boolean isMovieFile(String extensionStr) {

        if (extensionStr.equalsIgnoreCase("ts") || extensionStr.equalsIgnoreCase("avi")
                || extensionStr.equalsIgnoreCase("wmv") || extensionStr.equalsIgnoreCase("rmvb")
                || extensionStr.equalsIgnoreCase("mkv") || extensionStr.equalsIgnoreCase("m4v")
                || extensionStr.equalsIgnoreCase("mov") || extensionStr.equalsIgnoreCase("mpg")
                || extensionStr.equalsIgnoreCase("rm") || extensionStr.equalsIgnoreCase("flv")
                || extensionStr.equalsIgnoreCase("pmp") || extensionStr.equalsIgnoreCase("vob")
                || extensionStr.equalsIgnoreCase("asf") || extensionStr.equalsIgnoreCase("psr")
                || extensionStr.equalsIgnoreCase("3gp") || extensionStr.equalsIgnoreCase("mpeg")
                || extensionStr.equalsIgnoreCase("ram") || extensionStr.equalsIgnoreCase("divx")
                || extensionStr.equalsIgnoreCase("m4p") || extensionStr.equalsIgnoreCase("m4b")
                || extensionStr.equalsIgnoreCase("mp4") || extensionStr.equalsIgnoreCase("f4v")
                || extensionStr.equalsIgnoreCase("3gpp") || extensionStr.equalsIgnoreCase("3g2")
                || extensionStr.equalsIgnoreCase("3gpp2") || extensionStr.equalsIgnoreCase("webm")
                || extensionStr.equalsIgnoreCase("tp") || extensionStr.equalsIgnoreCase("m2ts")
                || extensionStr.equalsIgnoreCase("3dv") || extensionStr.equalsIgnoreCase("3dm")){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVideoFile(String suffixName) {
        // Takes a whole name or path and tests its ending, dot included; each extension is listed
        // in all-lower and all-upper form only, so "clip.Mp4" is rejected although
        // isMovieFile("Mp4") accepts it. Anything that ends in a listed suffix passes, for example
        // "a.b.mp4".
        if(suffixName.endsWith(".ts") || suffixName.endsWith(".avi") || suffixName.endsWith(".AVI")
                || suffixName.endsWith(".wmv") || suffixName.endsWith(".WMV")
                || suffixName.endsWith(".rmvb") || suffixName.endsWith(".RMVB")
                || suffixName.endsWith(".mkv") || suffixName.endsWith(".MKV")
                || suffixName.endsWith(".m4v")  || suffixName.endsWith(".M4V")
                || suffixName.endsWith(".mov")|| suffixName.endsWith(".MOV")
                || suffixName.endsWith(".mpg") || suffixName.endsWith(".MPG")
                || suffixName.endsWith(".rm")|| suffixName.endsWith(".RM")
                || suffixName.endsWith(".flv")|| suffixName.endsWith(".FLV")
                || suffixName.endsWith(".pmp") ||  suffixName.endsWith(".PMP")
                || suffixName.endsWith(".vob") ||  suffixName.endsWith(".VOB")
                || suffixName.endsWith(".asf")|| suffixName.endsWith(".ASF")
                || suffixName.endsWith(".psr") ||  suffixName.endsWith(".PSR")
                || suffixName.endsWith(".3gp") ||  suffixName.endsWith(".3GP")
                || suffixName.endsWith(".mpeg") ||  suffixName.endsWith(".MPEG")
                || suffixName.endsWith(".ram") ||  suffixName.endsWith(".RAM")
                || suffixName.endsWith(".divx") ||  suffixName.endsWith(".DIVX")
                || suffixName.endsWith(".m4p")  ||  suffixName.endsWith(".M4P")
                ||  suffixName.endsWith(".m4b") ||  suffixName.endsWith(".M4B")
                ||  suffixName.endsWith(".mp4") || suffixName.endsWith(".MP4")
                ||  suffixName.endsWith(".f4v")||  suffixName.endsWith(".F4V")
                ||  suffixName.endsWith(".3gpp")   ||  suffixName.endsWith(".3GPP")
                ||  suffixName.endsWith(".3g2")   ||  suffixName.endsWith(".3G2")
                ||  suffixName.endsWith(".3gpp2")   ||  suffixName.endsWith(".3GPP2")
                ||  suffixName.endsWith(".webm")   ||  suffixName.endsWith(".WEBM")
                ||  suffixName.endsWith(".tp")   ||  suffixName.endsWith(".TP")
                ||  suffixName.endsWith(".m2ts")   ||  suffixName.endsWith(".M2TS")
                ||  suffixName.endsWith(".3dv")   ||  suffixName.endsWith(".3DV")
                ||  suffixName.endsWith(".3dm")   ||  suffixName.endsWith(".3DM")){
            return true;
        }else {
            return false;
        }

    }
    public static boolean isPictureFile(String extensionStr) {

        // Bare-extension counterpart for pictures, ignoring case: "jpg" and "JPEG" return true,
        // ".jpg" returns false.
        if (extensionStr.equalsIgnoreCase("jpg") || extensionStr.equalsIgnoreCase("jpeg")
                || extensionStr.equalsIgnoreCase("png") || extensionStr.equalsIgnoreCase("gif")
                || extensionStr.equalsIgnoreCase("bmp") || extensionStr.equalsIgnoreCase("jfif")
                ||  extensionStr.equalsIgnoreCase("tiff") ) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isPicFile(String suffixName) {
        // Dot-prefixed suffix test for pictures, all-lower or all-upper only: "photo.jpg" and
        // "photo.JPG" pass, "photo.Jpg" does not.
        if (  suffixName.endsWith(".jpg") || suffixName.endsWith(".JPG") || suffixName.endsWith(".jpeg")
                ||suffixName.endsWith(".JPEG")|| suffixName.endsWith(".png") || suffixName.endsWith(".PNG")
                ||suffixName.endsWith(".gif")|| suffixName.endsWith(".GIF") ||suffixName.endsWith(".bmp")
                ||suffixName.endsWith(".BMP")|| suffixName.endsWith(".jfif") ||suffixName.endsWith(".JFIF")
                ||suffixName.endsWith(".tiff")||suffixName.endsWith(".TIFF")){
            return true;
        }else {
            return false;
        }

    }




    /**
     * Resolves the root folder for saved files. With no entries in AppStatics.mSDPathList it uses
     * the fixed folder under primary external storage, creating it and storing index 0, or returns
     * an empty string when that storage is not mounted. Otherwise the stored index picks list
     * entry 0 or 1, with the same fixed folder name appended.
     */
    public static String getSaveFolder() {
        String rootPath = "";
        if (AppStatics.mSDPathList == null || AppStatics.mSDPathList.isEmpty()) {
            if (isSDCardReady()) {
                rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator +"车智享";
                File file = new File(rootPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                HotApplication.mHelper.putStoragePath(0);
            }

        } else {
            // The stored index from HotApplication.mHelper selects the volume; only 0 and 1 are
            // handled, and any other value leaves rootPath empty when the existence check below
            // runs.
            int index = HotApplication.mHelper.getStoragePath();
            int pathCount = AppStatics.mSDPathList.size();
            switch (index){
                case 0:
                    if (pathCount >= 1) {
                        rootPath = AppStatics.mSDPathList.get(0) + File.separator + "车智享";

                    }
                    break;
                case 1:
                    if (pathCount >= 2) {
                        rootPath = AppStatics.mSDPathList.get(1) + File.separator + "车智享";
                    } else {
                        // Index 1 with a single volume falls back to the first one and writes 0
                        // back, so later calls read 0 directly. Example: stored index 1 and list
                        // ["/v0"] give "/v0/" plus the folder name, and the stored index becomes
                        // 0.
                        rootPath = AppStatics.mSDPathList.get(0) + File.separator + "车智享";
                        HotApplication.mHelper.putStoragePath(0);
                    }
                    break;
            }

            // The chosen folder is created when missing; nothing more happens if it exists or
            // mkdirs succeeds.
            File file = new File(rootPath);
            if (!file.exists()) {
                if (file.mkdirs()) {
                } else {  // 目录创建失败时改用第二张卡上的应用私有目录
                    // When mkdirs fails and a second volume exists, the path switches to
                    // Android/data/<package name>/ plus another fixed subfolder on that second
                    // volume, and that folder is created without checking the result. With only
                    // one volume the path that could not be created is still returned.
                    if (pathCount >= 2) {
                        file = HotApplication.getInstance().getExternalFilesDir(null);
                        rootPath = AppStatics.mSDPathList.get(1) + "/Android/data/" + PackageUtil.getPackageName() + File.separator + "chezhixiang";
                        File dirFile = new File(rootPath);
                        if (!dirFile.exists()){
                            dirFile.mkdirs();
                        }
                    }
                }
            }

        }
        return rootPath;
    }
    /**
     * Same resolution as getSaveFolder, but the volume index comes from the argument instead of
     * the stored setting. It still writes to that setting: 0 in the no-list case and when index 1
     * is asked for with only one volume, so a call here can change what getSaveFolder picks later.
     */
    public static String getSDCardPath(int storagePathIndex) {

        String sdCardPath = "";
        if (AppStatics.mSDPathList == null || AppStatics.mSDPathList.isEmpty()) {
            if (isSDCardReady()) {
                sdCardPath = Environment.getExternalStorageDirectory().getPath() + File.separator +"车智享";
                File file = new File(sdCardPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                HotApplication.mHelper.putStoragePath(0);
            }

        } else {
            int pathCount = AppStatics.mSDPathList.size();
            // Only indexes 0 and 1 are handled; any other value leaves sdCardPath empty before the
            // existence check.
            switch (storagePathIndex){
                case 0:
                    if (pathCount >= 1) {
                        sdCardPath = AppStatics.mSDPathList.get(0) + File.separator + "车智享";
                    }
                    break;
                case 1:
                    if (pathCount >= 2) {
                        sdCardPath = AppStatics.mSDPathList.get(1) + File.separator + "车智享";
                    } else {
                        sdCardPath = AppStatics.mSDPathList.get(0) + File.separator + "车智享";
                        // Writes the shared storage index, not only the local result.
                        HotApplication.mHelper.putStoragePath(0);
                    }
                    break;
            }

            File file = new File(sdCardPath);
            if (!file.exists()) {
                if (file.mkdirs()) {
                } else {  // 目录创建失败时改用第二张卡上的应用私有目录
                    if (pathCount >= 2) {
                        file = HotApplication.getInstance().getExternalFilesDir(null);
                        sdCardPath = AppStatics.mSDPathList.get(1) + "/Android/data/" + PackageUtil.getPackageName() + File.separator + "chezhixiang";
                        File dirFile = new File(sdCardPath);
                        if (!dirFile.exists()){
                            dirFile.mkdirs();
                        }
                    }
                }
            }

        }

        return sdCardPath;
    }

    /**
     * Returns the primary external storage root with no app folder added and nothing created; an
     * empty string when that storage is not mounted. AppStatics.mSDPathList is not consulted.
     */
    public static String getSDCardPathForCache() {
        String sdCardPath = "";
        if (isSDCardReady()) {
            sdCardPath = Environment.getExternalStorageDirectory().getPath() ;
        }
        return sdCardPath;
    }

    /**
     * Only the MEDIA_MOUNTED state counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and
     * gives false, as do removed or unmounted storage.
     */
    public static boolean isSDCardReady() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 如果SD卡存在，返回true

    }
    /**
     * Returns a new list of the entries whose path ends in lower-case ".ts", in input order. A
     * null or empty input is returned as the same instance, not a copy. Each entry's path must be
     * non-null, or endsWith throws.
     */
    public static List<DVRInfoModel> filterTSList (List<DVRInfoModel> dataList) {

        if (dataList == null || dataList.isEmpty()) {
            return dataList;
        }
        List<DVRInfoModel> dataListFilter = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i ++) {
            String path = dataList.get(i).getPath();
            if (path.endsWith(".ts")) {
                dataListFilter.add(dataList.get(i));
            }
        }

        return dataListFilter;
    }

    /**
     * Sorts dataList in place by path ignoring case and returns the same instance, so the list
     * must support clear and add. The elements are copied to an array first because the list is
     * cleared before being refilled in order. Arrays.sort on objects is stable, so paths equal
     * apart from case keep their input order: ["b.ts", "A.ts", "a.ts"] becomes ["A.ts", "a.ts",
     * "b.ts"].
     */
    public static List<DVRInfoModel> sortList (List<DVRInfoModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            Object[] obj = dataList.toArray();
            dataList.clear();
            // The array holds the only copy of the elements at this point; if the comparator
            // throws, the list stays cleared.
            Arrays.sort(obj, comparator);
            for(Object o : obj) {
                dataList.add((DVRInfoModel)o);
            }
        }
        return dataList;
    }

    /**
     * Typed on Object because the sort above works on an Object[]; every element must be a
     * DVRInfoModel with a non-null path, or the cast or compareToIgnoreCase throws.
     */
    private static final Comparator<Object> comparator = new Comparator<Object>() {
        @Override
        public int compare(Object infoA, Object infoB) {
            return ((DVRInfoModel)(infoA)).getPath().compareToIgnoreCase(((DVRInfoModel)infoB).getPath());
        }
    };

    /**
     * Downloads filePath over HTTP and saves the bytes under <save folder>/<device name>/, keeping
     * the last two directory names of the remote path. After the write it adds the picture to the
     * system image store and asks the media scanner to index the file. Success, failure and
     * progress are all passed on to httpCallBack.
     */
    public static void downLoadRecordPhoto(final Context attachContext, final String filePath, AsyncHttpClientUtils mHttpClient, final AsyncHttpResponseHandler httpCallBack) {
        String deviceName;
        // Resolved once, before the request starts; getSaveFolder may create directories and write
        // the stored storage index at this point, even if the download later fails.
        String saveFolder = getSaveFolder();
        deviceName = HotApplication.getRecoderSettingsBean().getDeviceName();

        Log.i("devlog", "deviceName===" + deviceName+"filePath"+filePath);
        final String recorderRootDir = saveFolder + File.separator + deviceName;
        // The ".*" pattern accepts any content type, so BinaryHttpResponseHandler does not reject
        // the response because of its Content-Type header.
        String[] allowedTypes = new String[] { ".*" };
        mHttpClient.getAsyncHttpClient().get(filePath, new BinaryHttpResponseHandler(allowedTypes){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // filePath must have at least three separator-delimited segments. Example:
                // recorderRootDir "/s/dev" and a filePath ending in "/DCIM/Photo/p1.jpg" give the
                // folder "/s/dev/DCIM/Photo" and the file "/s/dev/DCIM/Photo/p1.jpg".
                String[] fileDatas = filePath.split(File.separator);
                Log.i("cd", "onSuccess statusCode=="+statusCode+" fileDir="+fileDatas[fileDatas.length-2] + fileDatas[fileDatas.length-1]);
                String fileDirPath = recorderRootDir + File.separator + fileDatas[fileDatas.length-3] + File.separator + fileDatas[fileDatas.length-2];
                File fileDir = new File(fileDirPath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                String fileName = fileDirPath + File.separator + fileDatas[fileDatas.length-1];

                try {
                    File f = new File(fileName);
                    // A file already saved under that name is removed first, so a repeated
                    // download replaces it.
                    if (f.exists()){
                        f.delete();
                    }
                    InputStream in = new ByteArrayInputStream(binaryData);
                    File saved = FileUtil.saveFile(fileName, in);
                    in.close();
                    // A null result from saveFile is turned into an IOException so that the catch
                    // below reports it through onFailure.
                    if (saved == null) {
                        throw new IOException("Could not write " + fileName);
                    }

                    // 插入图库
                    try {
                        // insertImage adds an image store entry built from the saved file. A
                        // FileNotFoundException here is only printed; the broadcast and the
                        // success callback still follow.
                        MediaStore.Images.Media.insertImage(attachContext.getContentResolver(),
                                f.getAbsolutePath(), fileDatas[fileDatas.length-1], null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // 发送广播，通知刷新图库的显示
                    Uri uri = Uri.fromFile(f);
                    // ACTION_MEDIA_SCANNER_SCAN_FILE with the file's Uri asks the media scanner to
                    // index this one file so galleries can list it.
                    Intent intent = new Intent(Intent. ACTION_MEDIA_SCANNER_SCAN_FILE, uri);

                    attachContext.sendBroadcast(intent);

                    // httpCallBack hears of success only after the file is written and the
                    // broadcast sent. If an IOException reaches the catch below, it gets onFailure
                    // instead.
                    httpCallBack.onSuccess(statusCode, headers, binaryData);


                } catch (IOException e) {
                    e.printStackTrace();
                    // onFailure gets the HTTP status code and body even though the failure
                    // happened while writing locally.
                    httpCallBack.onFailure(statusCode, headers, binaryData, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Network or HTTP errors are forwarded unchanged; nothing has been written to disk
                // in this case.
                httpCallBack.onFailure(statusCode, headers, binaryData, error);
                Log.i("cd", "onFailue statusCode=="+statusCode);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress is passed on as raw byte counts; totalSize comes from the response
                // handler.
                httpCallBack.onProgress(bytesWritten, totalSize);
            }

        });
    }

    /**
     * Copies stream into fileName in 4 KB chunks and closes only its own output; the caller closes
     * stream. Returns null when the copy fails.
     */
    private static File saveFile(String fileName, InputStream stream) {
        OutputStream out = null;
        File file = null;

        try {
            file = new File(fileName);
            file.createNewFile();
            out = new FileOutputStream(file);

            // Copies in 4096-byte chunks until read returns -1; with the ByteArrayInputStream from
            // downLoadRecordPhoto, a 10000-byte body takes reads of 4096, 4096 and 1808 bytes.
            byte[] buf = new byte[4096];
            int len = -1;
            while ((len = stream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            // The return still runs the finally block, so out is closed before the caller gets the
            // file.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing file makes the method return null once finally has closed the stream.
            file = null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Recursively walks file and appends a VideoInfo to list for each video name found. listFiles
     * with a FileFilter serves only as the traversal callback; its returned array is discarded.
     * Results are appended to whatever list already holds, in listFiles order, and are not sorted.
     */
    public static void getVideoFile(final List<VideoInfo> list, File file) {// 得到视频文件

        file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {

                // sdCard找到视频名称
                String name = file.getName();

                // The extension is taken from the first dot, so "clip.mp4" gives ".mp4" but
                // "clip.v2.mp4" gives ".v2.mp4" and does not match. Only names with no dot fall
                // through to the directory branch, so a directory whose name contains a dot is
                // never entered.
                int i = name.indexOf('.');
                if (i != -1) {
                    name = name.substring(i);

                    if (name.equalsIgnoreCase(".3gp") || name.equalsIgnoreCase(".wmv")

                            || name.equalsIgnoreCase(".ts") || name.equalsIgnoreCase(".mp4")

                            || name.equalsIgnoreCase(".rmvb") || name.equalsIgnoreCase(".mov")

                            || name.equalsIgnoreCase(".m4v") || name.equalsIgnoreCase(".avi")

                            || name.equalsIgnoreCase(".m3u8") || name.equalsIgnoreCase(".3gpp")

                            || name.equalsIgnoreCase(".3gpp2") || name.equalsIgnoreCase(".mkv")

                            || name.equalsIgnoreCase(".flv") || name.equalsIgnoreCase(".divx")

                            || name.equalsIgnoreCase(".f4v") || name.equalsIgnoreCase(".rm")

                            || name.equalsIgnoreCase(".asf") || name.equalsIgnoreCase(".ram")

                            || name.equalsIgnoreCase(".mpg") || name.equalsIgnoreCase(".v8")

                            || name.equalsIgnoreCase(".swf") || name.equalsIgnoreCase(".m2v")

                            || name.equalsIgnoreCase(".asx") || name.equalsIgnoreCase(".ra")

                            || name.equalsIgnoreCase(".ndivx") || name.equalsIgnoreCase(".xvid")) {

                        VideoInfo video = new VideoInfo();
                        video.setDisplayName(file.getName());
                        video.setFilePath(file.getAbsolutePath());

                        String[] filesData = file.getName().split(File.separator);
                        String displayName = filesData[filesData.length - 1];
                        // getName holds no separator, so the split leaves the name unchanged. Only
                        // names of 30 characters or fewer are added; a 31-character match is still
                        // logged and accepted by the filter but stays out of list.
                        if (displayName.length() <= 30) {
                            list.add(video);
                        }
                        Log.i("cd", "文件名:" + video.getDisplayName() + ",路径:" + video.getFilePath());
                        return true;
                    }
                } else if (file.isDirectory()) {
                    // The nested call adds into the same list as this level.
                    getVideoFile(list, file);
                }
                return false;
            }
        });

    }
    /**
     * Same walk as getVideoFile for ".xlsx" names (case ignored), keeping only names that contain
     * "DSM" with that exact case. The whole list is then sorted by last-modified time, newest
     * first.
     */
    public static void getExcelFile(final List<VideoInfo> list, File file) {// 得到.xlsx格式文件

        file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {

                String name = file.getName();

                int i = name.indexOf('.');
                if (i != -1) {
                    name = name.substring(i);

                    if (name.equalsIgnoreCase(".xlsx") || name.equalsIgnoreCase(".XLSX")) {
                        VideoInfo video = new VideoInfo();
                        video.setDisplayName(file.getName());
                        video.setFilePath(file.getAbsolutePath());
                        // A ".xlsx" file without "DSM" in its name is logged but not added.
                        if (file.getName().contains("DSM")) {
                            list.add(video);
                        }

                        Log.i("my", "文件名:" + video.getDisplayName() + ",路径:" + video.getFilePath());
                        return true;
                    }
                } else if (file.isDirectory()) {
                    // The nested call also sorts the shared list when it finishes; the final order
                    // comes from the sort at the outermost level.
                    getExcelFile(list, file);
                }
                return false;
            }
        });
        // Returns -1 when o1 is newer, so newer files come first: o1 at 5000 ms and o2 at 3000 ms
        // give diff 2000 and -1. Only the sign of the long difference is used, so large gaps do
        // not overflow an int. A file missing on disk has lastModified 0 and sorts last.
        Collections.sort(list, new Comparator<VideoInfo>() {
            @Override
            public int compare(VideoInfo o1, VideoInfo o2) {
                File o1Dir = new File(o1.getFilePath());
                File o2Dir = new File(o2.getFilePath());
                long diff = o1Dir.lastModified() - o2Dir.lastModified();
                if (diff > 0)
                    return -1;
                else if (diff == 0)
                    return 0;
                else
                    return 1;
            }
        });
    }


    /**
     * 获取硬盘视频文件
     *
     * @param list
     * @param file
     */
    public static void getLelianDiskVideoFile(final List<VideoInfo> list, File file) {// 得到视频文件

        // Same extension test as getVideoFile, but a top-level match is kept when its name is
        // longer than one character instead of being capped at 30. Subdirectories are handed to
        // getVideoFile, so matches below the top level follow its 30-character limit.
        file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {

                // sdCard找到视频名称
                String name = file.getName();

                int i = name.indexOf('.');
                if (i != -1) {
                    name = name.substring(i);
                    if (name.equalsIgnoreCase(".3gp") || name.equalsIgnoreCase(".wmv")

                            || name.equalsIgnoreCase(".ts") || name.equalsIgnoreCase(".mp4")

                            || name.equalsIgnoreCase(".rmvb") || name.equalsIgnoreCase(".mov")

                            || name.equalsIgnoreCase(".m4v") || name.equalsIgnoreCase(".avi")

                            || name.equalsIgnoreCase(".m3u8") || name.equalsIgnoreCase(".3gpp")

                            || name.equalsIgnoreCase(".3gpp2") || name.equalsIgnoreCase(".mkv")

                            || name.equalsIgnoreCase(".flv") || name.equalsIgnoreCase(".divx")

                            || name.equalsIgnoreCase(".f4v") || name.equalsIgnoreCase(".rm")

                            || name.equalsIgnoreCase(".asf") || name.equalsIgnoreCase(".ram")

                            || name.equalsIgnoreCase(".mpg") || name.equalsIgnoreCase(".v8")

                            || name.equalsIgnoreCase(".swf") || name.equalsIgnoreCase(".m2v")

                            || name.equalsIgnoreCase(".asx") || name.equalsIgnoreCase(".ra")

                            || name.equalsIgnoreCase(".ndivx") || name.equalsIgnoreCase(".xvid")) {

                        VideoInfo video = new VideoInfo();
                        video.setDisplayName(file.getName());
                        video.setFilePath(file.getAbsolutePath());

                        String[] filesData = file.getName().split(File.separator);
                        String displayName = filesData[filesData.length - 1];
                        if (displayName != null && displayName.length() > 1) {
                            list.add(video);
                        }
                        Log.i("cd", "文件名:" + video.getDisplayName() + ",路径:" + video.getFilePath());
                        return true;
                    }
                } else if (file.isDirectory()) {
                    getVideoFile(list, file);
                }
                return false;
            }
        });

    }

    /**
     * 通过指定的SD卡路径获取该文件夹下所有文件夹信息
     * @param path
     *            sd卡根目录
     * @return List<PhotoFolderInfo>
     */
    public static List<PhotoFolderInfo> getAllDvrPhotoFolder(Context context, String path) {

        // Reads the external image store newest first by DATE_TAKEN and keeps rows whose file path
        // contains path anywhere and whose file exists with non-zero length. Kept rows are grouped
        // by BUCKET_ID into PhotoFolderInfo entries; since rows arrive newest first, each folder's
        // cover is its newest kept photo and folders are ordered by their newest photo. Errors are
        // logged through ILogger and whatever was collected so far is returned.
        List<PhotoFolderInfo> result = new ArrayList<PhotoFolderInfo>();

        Cursor cursor = null;
        String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        String[] proj = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA
        };

        List<PhotoFolderInfo> folderInfoList = new ArrayList<PhotoFolderInfo>();
        // cacheMap finds a folder by bucket id, while folderInfoList keeps the order in which
        // folders were first seen, which the HashMap does not.
        Map<Integer, PhotoFolderInfo> cacheMap = new HashMap<Integer, PhotoFolderInfo>();

        try {
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "", null, orderBy);

            if (cursor != null) {
                int folderNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int folderIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int folderId = cursor.getInt(folderIdColumn);
                    String folderName = cursor.getString(folderNameColumn);

                    int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String photoPath = cursor.getString(dataColumn);
                    File photoFile = new File(photoPath);
                    // contains, not startsWith: path "/dvr" also keeps "/x/dvr/a.jpg". The exists
                    // and length checks touch the disk once per image row, so the cost grows with
                    // the whole image store, not only the matching folder.
                    if (!photoPath.contains(path) || !photoFile.exists() || photoFile.length() <= 0) {
                        continue;
                    }
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoId(photoId);
                    photoInfo.setPhotoPath(photoPath);

                    // Rows A (bucket 7), B (bucket 3), C (bucket 7) give folders [7: A, C] then
                    // [3: B], with A as the cover of bucket 7.
                    if (cacheMap.get(folderId) == null) {
                        PhotoFolderInfo photoFolderInfo = new PhotoFolderInfo();
                        photoFolderInfo.setPhotoList(new ArrayList<PhotoInfo>());
                        photoFolderInfo.setFolderId(folderId);
                        photoFolderInfo.setFolderName(folderName);
                        photoFolderInfo.setCoverPhoto(photoInfo);

                        cacheMap.put(folderId, photoFolderInfo);
                        folderInfoList.add(photoFolderInfo);
                    }
                    cacheMap.get(folderId).getPhotoList().add(photoInfo);

                }
            }
        } catch (Exception e) {
            ILogger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        result.addAll(folderInfoList);
        return result;
    }
    /**
     * 通过指定的SD卡路径获取该文件夹下所有的照片信息
     * @param path
     *            sd卡根目录
     * @return List<PhotoInfo>
     */
    public static List<PhotoInfo> getAllDvrPhotoInfoList(Context context, String path) {


        // Same query and filters as getAllDvrPhotoFolder, but the kept photos are returned as one
        // flat list, newest first, with no grouping. Errors are logged and the photos found so far
        // are returned.
        Cursor cursor = null;
        String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        String[] proj = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA
        };

        List<PhotoInfo> photoInfoList = new ArrayList<>();

        try {
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "", null, orderBy);

            if (cursor != null) {
                int folderNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int folderIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int folderId = cursor.getInt(folderIdColumn);
                    String folderName = cursor.getString(folderNameColumn);

                    int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String photoPath = cursor.getString(dataColumn);
                    File photoFile = new File(photoPath);
                    if (!photoPath.contains(path) || !photoFile.exists() || photoFile.length() <= 0) {
                        continue;
                    }
                    // Logs each kept photo path through the zuo.biao logger rather than
                    // android.util.Log.
                    zuo.biao.library.util.Log.i("cd", "cd---fileUrl==" + photoPath);
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoId(photoId);
                    photoInfo.setPhotoPath(photoPath);
                    photoInfoList.add(photoInfo);
                }
            }
        } catch (Exception e) {
            ILogger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return photoInfoList;
    }

    /**
     * 获取视频缩略图并缩放
     *
     * @param path
     * @param w
     * @param h
     * @return
     */
    public static Bitmap getVideoThumbnail(String path, int w, int h) {
        // MediaStore.Video.Thumbnails.MICRO_KIND: 96 x 96
        Bitmap bm = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
        // createVideoThumbnail with MICRO_KIND yields a small frame or null when none can be read;
        // null is returned as is. Otherwise extractThumbnail scales and center-crops it to exactly
        // w by h, and OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap, so only the returned
        // one is usable.
        if (bm != null) {
            bm = ThumbnailUtils.extractThumbnail(bm, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bm;
    }

    public static Bitmap getVideoThumbnail(String path) {

        // Returns a full-size frame picked by MediaMetadataRetriever, since getFrameAtTime with no
        // argument lets it choose a representative frame. A bad path or unreadable media is
        // printed and gives null.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // release runs in finally so the retriever's native resources are freed on every
                // path, including the error paths.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;

    }
    public static boolean fileIsExists(String strFile)
    {
        // True for any existing path, directory included, unlike deleteFile, which requires a
        // regular file.
        File f=new File(strFile);
        if(!f.exists())
        {
            return false;
        }

        return true;
    }

    private void getSpecificTypeOfFile(Activity context,String extension){
        // Queries the external Files table for paths ending in ".MOV" or ".ts", ordered by
        // date_modified ascending, then walks from the last row back so paths come newest first;
        // each path is only logged and nothing is returned.
        Uri fileUri = MediaStore.Files.getContentUri("external");

        //扩展名，各种类型的都找
        String[] suffix = {".MOV",".ts"};
        String selection = "";

        //组装查询条件
        for(int i=0;i<suffix.length;i++){
            //第一次不需要
            if(i!=0){
                // " OR " goes between clauses only, never before the first, so the selection stays
                // valid SQL.
                selection = selection + " OR ";  //注意SQL语句的写法，OR前后有空格
            }
            // With the two suffixes the selection becomes DATA LIKE '%.MOV' OR DATA LIKE '%.ts',
            // where DATA is the column named by FileColumns.DATA and % matches any leading text.
            selection = selection + MediaStore.Files.FileColumns.DATA + " LIKE '%" + suffix[i] + "'";
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(fileUri,
                    new String[]{MediaStore.Files.FileColumns.DATA,MediaStore.Files.FileColumns.TITLE},
                    selection,
                    null,
                    //按修改时间排序
                    "date_modified");
            if (cursor != null) {
                zuo.biao.library.util.Log.d("cd","cursor==cursor.getCount()"+cursor.getCount());
                // moveToLast returns false on an empty cursor, so no row is read; otherwise
                // moveToPrevious steps back until it passes the first row.
                if(cursor.moveToLast()){ //从最后一栏来
                    do {
                        String path = cursor.getString(0); //0代表第一列，就是file表里DATA栏的值
                        zuo.biao.library.util.Log.d("cd","path=="+path);
                    }
                    while (cursor.moveToPrevious());    //往前
                }
            }else  zuo.biao.library.util.Log.d("cd","cursor==null");
        } catch (Exception e) {
            ILogger.e(e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }



    }


}
