/*
 * Downloads one URL at a time into a file under APK_PLUGIN_DIR by splitting it into three byte
 * ranges and fetching them in parallel with HTTP Range requests. Each range's progress is kept in
 * a database, so a later call can continue where it stopped. startDownload runs on the caller's
 * thread, starts this HandlerThread once and posts a prepare message. prepareDownload then runs on
 * the background looper, loads or creates the range records and starts one worker per record.
 * Workers report bytes through ProgressHandler on the main looper, which adds them up, calls the
 * listener and finishes at the total; pause, markDone and release stop workers through the shared
 * state field.
 */
package com.beltara.multithread.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.beltara.multithread.db.DownlaodDBTool;
import com.beltara.multithread.db.DownloadInfo;
import com.beltara.multithread.helper.DownloadListener;
import com.beltara.multithread.helper.Download_State;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton built by getInstance; its own looper only serves prepare messages, while the transfers
 * run on separate RangeDownloadThread instances.
 */
public class MultiThreadDownloader extends HandlerThread {

    private final String logTag = getClass().getSimpleName();
    public static final String ROOT_DIR = Environment
            .getExternalStorageDirectory()+"/FreeBook";
    public static final String APK_PLUGIN_DIR = ROOT_DIR+"/apk/plugin/";
    /**
     * Byte length of the current file: the server's content length on a fresh start, or the last
     * range record's end plus one on a resume. ProgressHandler compares downloadedSize with it to
     * detect completion.
     */
    private int totalSize = 0;
    private final int threadCount = 3;
    /**
     * Indexed by the thread id stored in each record, which initDownloadInfo numbers 0 to
     * threadCount-1, so ids must stay below threadCount.
     */
    private final RangeDownloadThread[] workers = new RangeDownloadThread[threadCount];
    private DownlaodDBTool dbTool;

    private List<DownloadInfo> downloadInfos;
    /**
     * Guards the single call to start(), since a Thread can be started only once; release resets
     * it along with the instance.
     */
    private boolean started = false;
    /**
     * Only Download lets workers keep reading. startThreads does nothing while it is Download, and
     * workers leave their loop at the next chunk once it changes.
     */
    private Download_State state = Download_State.Prepare;
    /**
     * completedSize is the sum of the stored per-range progress when a download is prepared;
     * downloadedSize starts from it and then grows on the main thread with every MSG_PROGRESS.
     */
    private int completedSize = 0;
    private int downloadedSize = 0;
    private String currentUrl;
    private Context context;
    private static MultiThreadDownloader instance = null;
    private DownloadListener listener;
    private ProgressHandler progressHandler;
    private PrepareHandler prepareHandler;


    /**
     * Message codes shared by both handlers; PrepareHandler only acts on MSG_PREPARE, and
     * ProgressHandler acts on the rest.
     */
    private static final int MSG_PREPARE = -1;
    private static final int MSG_ERROR = -2;
    private static final int MSG_START = -3;
    private static final int MSG_PROGRESS = -4;
    private static final int MSG_CANCEL = -5;
    /**
     * Runs on the main looper, so listener callbacks and updates of downloadedSize happen on the
     * main thread; the weak reference lets the downloader be collected while messages are still
     * queued.
     */
    private static final class ProgressHandler extends Handler{

        private static final String TAG=ProgressHandler.class.getSimpleName();
        private WeakReference<MultiThreadDownloader> outerRef;
        public ProgressHandler(Looper mainLooper,
                               MultiThreadDownloader downloader) {
            super(mainLooper);
            outerRef= new WeakReference<>(downloader);
        }

        @Override
        public void handleMessage(Message msg) {
            if (outerRef==null || outerRef.get()==null)
                return;
            MultiThreadDownloader outer = outerRef.get();

            switch (msg.what){
                case MSG_START:
                    if (outer.listener!=null){
                        outer.listener.onStart();
                    }
                    break;
                case MSG_PROGRESS:
                    // arg1 is the number of bytes a worker just wrote; workers send 0 when they
                    // begin a range, and resume sends 0 to re-report the current totals.
                    int newProgress = msg.arg1;
                    synchronized (this){
                        outer.downloadedSize +=newProgress;
                    }
                    if (outer.listener!=null){
                        outer.listener.onProgress(outer.downloadedSize,outer.totalSize);
                    }
                    // Example: a total of 100 split into ranges of 33, 33 and 34 bytes ends here
                    // once the added chunks reach 100; finishDownload then zeroes the counters and
                    // deletes the stored records.
                    if (outer.downloadedSize>=outer.totalSize){
                        Log.e(TAG, "donwload is completed");
                        outer.finishDownload();
                        if (outer.listener!=null)
                            outer.listener.onFinish();
                    }
                    break;
                case MSG_ERROR:
                    Log.e(TAG, "MSG_ERROR");
                    // Leaving Download makes workers that are still running stop at their next
                    // chunk, and lets a later startThreads launch new ones.
                    outer.state=Download_State.Error;
                    Exception e = (Exception) msg.obj;
                    if (outer.listener!=null){
                        outer.listener.onError(e);
                    }
                    break;

                case MSG_CANCEL:
                    break;
            }


        }
    }


    /**
     * Runs on this HandlerThread's looper, so the network size query and database reads in
     * prepareDownload stay off the caller's thread.
     */
    private static final class PrepareHandler extends Handler{
        private static final String TAG = PrepareHandler.class.getSimpleName();
        private WeakReference<MultiThreadDownloader> outerRef;

        public PrepareHandler(Looper looper, MultiThreadDownloader downloader){
            super(looper);
            outerRef= new WeakReference<>(downloader);
        }

        @Override
        public void handleMessage(Message msg) {
            if (outerRef==null || outerRef.get()==null)
                return;
            MultiThreadDownloader outer = outerRef.get();

            switch (msg.what) {
                case MSG_PREPARE:
                    Log.e(TAG, "MSG_PREPAER");
                    String url = (String) msg.obj;
                    // The message's URL is only checked for being non-empty; the download prepared
                    // is whatever currentUrl holds when the message is handled.
                    if (!TextUtils.isEmpty(url))
                       outer. prepareDownload(outer.currentUrl);
                    break;
            }
        }
    }
    private MultiThreadDownloader(Context context) {
        // Thread name and priority for the looper that serves PrepareHandler.
        super("multi_thread_download", 5);
        this.context = context;
        dbTool = new DownlaodDBTool(this.context);
        progressHandler = new ProgressHandler(Looper.getMainLooper(),this);
    }

    /**
     * Synchronized so concurrent first calls create one instance; a context passed in later calls
     * is ignored until release clears the instance.
     */
    public static synchronized MultiThreadDownloader getInstance(Context context){
        if (instance==null)
            instance = new MultiThreadDownloader(context);
        return instance;
    }

    public void setListener(DownloadListener listener){
        this.listener = listener;
    }



    public void startDownload(String url){
        Log.e(logTag, "startWork ");


        if (!started){
            started = true ;
            // Starting an already started thread throws IllegalThreadStateException, which is
            // caught and logged.
            try {
                start();
            } catch (IllegalThreadStateException  e) {
                e.printStackTrace();
            }

        }

        // A new or different URL is prepared from scratch on the background looper; the same URL
        // goes to resume, which either re-reports progress or restarts the workers.
        if(TextUtils.isEmpty(currentUrl)||!currentUrl.equals(url)){
            currentUrl = url;
            if(prepareHandler==null){
                // getLooper blocks until the started thread has created its looper, and returns
                // null if the thread is no longer alive, in which case prepareHandler stays null.
                Looper looper = getLooper();
                if(looper!=null){
                    prepareHandler =  new PrepareHandler(looper ,this);
                }
            }
            Message msg = Message.obtain();
            msg.what = MSG_PREPARE;
            msg.obj = currentUrl;
            prepareHandler.sendMessage(msg);
        }else{
            resume(url);
        }

    }


    /**
     * True only while the given URL is the current one and state is Download, so a paused, failed
     * or finished download returns false.
     */
    public boolean isDownloading(String url){


        return !TextUtils.isEmpty(currentUrl)&&currentUrl.equals(url)&&state==Download_State.Download;
    }



    private void prepareDownload(String url){
        Log.e(logTag, "prepareDownload");
        this.completedSize = 0;
        downloadInfos = dbTool.getInfos(url);
        // Stored range records mean an earlier attempt. They are reused only if the partly written
        // file is still on disk; otherwise they are dropped and the ranges rebuilt.
        if(downloadInfos!=null&&!downloadInfos.isEmpty()){
            File file = new File(APK_PLUGIN_DIR+getFileName(url));
            boolean isexist = file.exists();
            if(!isexist){
                dbTool.delete(url);
                initDownloadInfo(url);
            }else{
                Log.e(logTag, "downlaodInfos size is "+downloadInfos.size());
                if (downloadInfos.isEmpty()) {
                    initDownloadInfo(url);
                }else {
                    // Takes the size from the last record's end position plus one, which relies on
                    // that record covering the file's final byte; ranges 0-32, 33-65 and 66-99
                    // give 100.
                    totalSize = downloadInfos.get(downloadInfos.size()-1).getEndPos() + 1;
                    for (DownloadInfo info:downloadInfos){
                        completedSize +=info.getCompeleteSize();
                    }
                    // The in-memory counter resumes from the stored progress, so the listener's
                    // percentage does not restart at zero.
                    downloadedSize = completedSize;
                    if (progressHandler!=null){
                        Message msg = Message.obtain();
                        msg.what = MSG_START;
                        progressHandler.sendMessage(msg);
                    }
                    Log.e(logTag, "globalCompelete:::" + completedSize);
                }

            }
        }else{
            initDownloadInfo(url);
        }

        // Runs even after a failed initDownloadInfo; startThreads then returns because
        // downloadInfos was set to null.
        startThreads();

    }


    private void startThreads() {
        if (downloadInfos==null)
            return ;
        // Skipped while already downloading, so repeated calls do not start a second set of
        // workers for the same ranges.
        if (state!= Download_State.Download) {
            this.state = Download_State.Download;
            for (DownloadInfo info : downloadInfos) {
                Log.e(logTag, "startThread");
                RangeDownloadThread thread = new RangeDownloadThread(info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getUrl());
                // 暂停后马上继续时, 旧线程可能还在写: 新线程等它停下再从库里的进度接着下
                thread.previous = workers[info.getThreadId()];
                workers[info.getThreadId()] = thread;
                thread.start();

            }
        }
    }


    /**
     * Only changes state; each worker notices it after its current chunk, leaves its loop and
     * saves its progress in its finally block.
     */
    public void pause(){
        this.state=Download_State.Pause;

    }

    public void resume(String url){
        if(TextUtils.isEmpty(url))
            return;
        if(dbTool==null)
            dbTool = new DownlaodDBTool(this.context);
        // While workers are running, only a start event and a zero-byte progress are sent, so a
        // newly set listener gets the current totals.
        if (state== Download_State.Download){
            if (progressHandler!=null){
                progressHandler.sendEmptyMessage(MSG_START);
                Message msg = Message.obtain();
                msg.what = MSG_PROGRESS;
                msg.arg1 = 0;
                progressHandler.sendMessage(msg);

            }
        }else{
            if(TextUtils.isEmpty(currentUrl)){
                startDownload(url);
            }else{
                // Reloads the ranges from the database, where paused workers saved their progress,
                // and hands them to startThreads, which links each new worker to the one it
                // replaces.
                downloadInfos = dbTool.getInfos(url);
                if(downloadInfos!=null&&!downloadInfos.isEmpty()){
                    totalSize = downloadInfos.get(downloadInfos.size()-1).getEndPos() + 1;
                    if (progressHandler!=null){
                        progressHandler.sendEmptyMessage(MSG_START);
                    }
                }

                startThreads();
            }
        }



    }

    /**
     * Sums the stored progress of every range for the URL and returns 0 when there are no records.
     * It reflects only what workers last saved, not bytes still in flight.
     */
    public long getDownloadedSize(String url){
        if(dbTool==null)
            dbTool = new DownlaodDBTool(this.context);
        List<DownloadInfo> downloadInfos = dbTool.getInfos(url);
        long completed = 0;
        if (downloadInfos!=null&&!downloadInfos.isEmpty()){
            for (DownloadInfo info:downloadInfos){
                completed+=info.getCompeleteSize();
            }
        }
        return completed;
    }


    /**
     * Called from ProgressHandler on the main thread once every byte is counted; clearing
     * currentUrl makes the next startDownload for the same URL prepare afresh instead of resuming.
     */
    public void finishDownload(){


        dbTool.delete(currentUrl);
        dbTool.close();
        state = Download_State.Done;
        currentUrl = null;
        if(downloadInfos!=null) {
            downloadInfos.clear();
            downloadInfos = null;
        }
        completedSize = 0;
        downloadedSize = 0;
        totalSize = 0;
    }
    /**
     * Moves only Download to Done, which stops running workers at their next chunk without
     * deleting the stored progress.
     */
    public void markDone(){
        if (state== Download_State.Download) {
            state = Download_State.Done;
        }

    }

    /**
     * Clears queued messages and the handler references, which workers check before sending. Then
     * it stops the looper and drops the singleton, so getInstance builds a new downloader next
     * time.
     */
    public void release(){
        started = false;
        if (prepareHandler!=null)
            prepareHandler.removeCallbacksAndMessages(null);
        if (progressHandler!=null)
            progressHandler.removeCallbacksAndMessages(null);
        state = Download_State.Pause;
        prepareHandler = null;
        progressHandler = null;
        quit();
        listener = null;
        context = null;

        instance = null;
    }

    /**
     * Downloads one byte range into the shared local file; several run at once, each writing its
     * own region through its own RandomAccessFile.
     */
    private class RangeDownloadThread extends Thread {
        private int threadId;
        private int startPos;
        private int endPos;
        private int completeSize;
        /**
         * Number of bytes in the range, endPos - startPos + 1; the worker is done when
         * completeSize reaches it.
         */
        private int blockLength;
        private String url;
        /**
         * Worker that held this range before; set by startThreads and cleared once joined.
         */
        private RangeDownloadThread previous;

        public RangeDownloadThread(int threadId, int startPos,
                                   int endPos, int compeleteSize,String url) {
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            blockLength = endPos - startPos+1;
            this.url  = url;
            this.completeSize = compeleteSize;
        }

        @Override
        public void run() {
            Log.e(logTag, "run");
            HttpURLConnection conn = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            try {
                // Waiting for the previous worker means its final progress has already been saved
                // in its finally block, so the value read back here is current and two workers
                // never write the same region at once.
                if (previous != null) {
                    previous.join();
                    previous = null;
                    // 库里没有这一段时, 下载已由旧线程下完
                    completeSize = blockLength;
                    for (DownloadInfo info : dbTool.getInfos(url)) {
                        if (info.getThreadId() == threadId) {
                            completeSize = info.getCompeleteSize();
                        }
                    }
                }
                Log.w(logTag, "start:"+startPos+", completed:"+completeSize+", end:"+endPos);
                // Nothing is requested when the range is already complete: start 33, completed 33
                // and end 65 give 66, which is past 65.
                if(startPos + completeSize <= endPos){
                    if (progressHandler!=null){
                        Message msg = Message.obtain();
                        msg.what= MSG_PROGRESS;
                        msg.arg1 = 0;
                        progressHandler.sendMessage(msg);
                    }
                    File file = getLocalFile(url);
                    // Mode rwd writes file content synchronously to the device; seeking lets a
                    // resumed range continue after the bytes it already wrote.
                    randomAccessFile = new RandomAccessFile(file.getPath(), "rwd");
                    randomAccessFile.seek(startPos + completeSize);

                    URL downloadUrl = new URL(this.url);
                    conn = (HttpURLConnection) downloadUrl.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(60000);
                    conn.setRequestMethod("GET");
                    // Asks only for the bytes still missing from this range, e.g. bytes=43-65
                    // after 10 of 33 bytes.
                    conn.setRequestProperty("Range", "bytes=" + (startPos + completeSize)+ "-" + endPos);

                    Log.e(MultiThreadDownloader.class.getName(), "threadId ="
                            + threadId+ " startPos=" + (startPos + completeSize)+ " endsize =" + endPos);

                    int responseCode = conn.getResponseCode();
                    Log.e(MultiThreadDownloader.class.getName(), "responseCode ="
                            + responseCode+" threadId ="+threadId);
                    // A server that ignores the Range header answers 200 with the whole file,
                    // which would be written at this range's offset. For that reason, anything
                    // other than 206 is treated as an error.
                    if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("range not served: " + responseCode);
                    }
                    is = conn.getInputStream();
                    // 每次读取30K数据
                    byte[] buf = new byte[1024 * 30];
                    int haveReadSizeOnce = 0;
                    int size = 0;
                    while ((size = is.read(buf)) != -1) {
                        // 写入文件
                        randomAccessFile.write(buf, 0, size);
                        // 累加本线程已完成
                        completeSize += size;
                        // 累加此次已读数据
                        haveReadSizeOnce += size;


                        // 通知更新进度,刷新UI
                        if (progressHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = MSG_PROGRESS;
                            msg.arg1 = size;
                            progressHandler.sendMessage(msg);
                        }


                        if (completeSize >= blockLength||state!= Download_State.Download) {
                            break;
                        }


                        // 每读满200K保存一次进度到数据库
                        if (dbTool != null && haveReadSizeOnce >=200*1024) {
                            // Whatever is read after the last save is stored by the finally block
                            // when the loop ends.
                            dbTool.updateInfo(threadId, completeSize, url);
                            haveReadSizeOnce = 0;

                        }
                    }

                }
            } catch (Exception e) {
                Log.e(logTag, "Exception>>>>>>>>>>>>"+e.getMessage());
                e.printStackTrace();
                // The error message makes ProgressHandler set state to Error, which also stops the
                // other workers at their next chunk.
                if (progressHandler!=null) {
                    Message msg = Message.obtain();
                    msg.what= MSG_ERROR;
                    msg.obj = e;
                    progressHandler.sendMessage(msg);
                }
            }
            finally {
                // 将线程ID、完成大小保存到数据库,线程结束时会调用一次
                if (dbTool != null) {
                    dbTool.updateInfo(threadId, completeSize, url);
                }
                try {
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if(randomAccessFile!=null){
                        randomAccessFile.close();
                        randomAccessFile = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }


        }


    }

    /**
     * Queries the file size, creates the empty local file and splits the size into threadCount
     * ranges, which are saved to the database with zero progress.
     */
    private void initDownloadInfo(String url) {
        Log.e(logTag, "initFirst");
        HttpURLConnection conn=null;
        RandomAccessFile randOut=null;
        try {
            // 获取http文件大小
            URL httpUrl = new URL(url);
            // 获得一个http连接
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");
            // getContentLength returns -1 when the length is unknown, so such responses end in the
            // error path below.
            totalSize = conn.getContentLength();
            if (totalSize <= 0) {
                throw new IOException("no content length");
            }
            if (progressHandler!=null){
                Message msg = Message.obtain();
                msg.what = MSG_START;
                progressHandler.sendMessage(msg);
            }

            Log.e(logTag, "fileSize::"+totalSize);
            File file = getLocalFile(url);
            Log.e(logTag, "file is exists"+file.exists());
            // Opening and closing it checks that the file can be created and written before any
            // range is requested.
            randOut = new RandomAccessFile(file, "rwd");
        } catch (Exception e) {
            e.printStackTrace();
            // Nulling downloadInfos stops the following startThreads, and clearing currentUrl lets
            // the same URL be prepared again on the next startDownload.
            downloadInfos = null;
            currentUrl = null;
            if (progressHandler!=null) {
                Message msg = Message.obtain();
                msg.what= MSG_ERROR;
                msg.obj = e;
                progressHandler.sendMessage(msg);
            }
            return;
        } finally {
            try {
                if(randOut!=null){
                    randOut.close();
                    randOut=null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(conn!=null){
                conn.disconnect();
                conn=null;
            }
        }

        // 每条线程下载的大小
        int blockLength = totalSize / threadCount;
        downloadInfos = new ArrayList<>();
        for (int i = 0; i < threadCount-1; i++) {
            DownloadInfo downloadInfo = new DownloadInfo(i, i * blockLength,
                    (i + 1) * blockLength - 1, 0,url);
            downloadInfos.add(downloadInfo);
        }
        // The last range takes the remainder: for 100 bytes the block is 33, giving 0-32, 33-65
        // and 66-99.
        DownloadInfo lastInfo = new DownloadInfo(threadCount-1, (threadCount-1) * blockLength,
                totalSize - 1, 0,url);
        downloadInfos.add(lastInfo);

        // 向数据库插入线程信息
        dbTool.saveInfos(downloadInfos);
    }


    /**
     * 获取文件名称
     */
    public String getFileName(String url) {
        // Returns the part after the last slash, e.g. b.apk for a URL ending in /a/b.apk. Without
        // a slash, lastIndexOf gives -1 and the whole string is kept; an empty or null URL gives
        // an empty name.
        String filename = "";
        if(!TextUtils.isEmpty(url)){
            try {
                filename = url.substring(url.lastIndexOf("/") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return filename;
    }
    /**
     * Creates the folder and an empty file when missing and returns the path either way; a failed
     * creation is only logged, so the caller's open reports it.
     */
    private File getLocalFile(String url) {
        File fileParent = new File(APK_PLUGIN_DIR);
        if (!fileParent.exists()) { // 父级目录自动创建
            fileParent.mkdirs();
        }
        Log.e(logTag, "fileParent is "+fileParent.exists());
        Log.e(logTag, "filename is "+getFileName(url));
        File file = new File(APK_PLUGIN_DIR,
                getFileName(url));
        if (!file.exists()) {
            try {
                // 创建文件
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
