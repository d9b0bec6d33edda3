/*
 * Fans an android.os.Message out to the Handlers registered in this process and, through a
 * broadcast carrying a Serializable copy, to receivers listening for the package name plus
 * ".broadcast". Handlers join a shared static list through addHandler or its aliases. Every loop
 * over that list and every change to it runs under the class lock, so a send never interleaves
 * with an add or remove. Each Handler gets its own copy from Message.obtain with its target set.
 * The first sendLocalMessage or sendIpcAndLocal call registers the receiver if registerReceiver2
 * has not run yet.
 */
package com.ixneren.reader.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageCenter {
    public static final int MESSAGE_CODE_256 = 256;
    public static final int MESSAGE_CODE_513 = 513;
    public static final int MESSAGE_CODE_514 = 514;
    public static final int MESSAGE_CODE_515 = 515;
    public static final int MESSAGE_CODE_516 = 516;
    public static final int MESSAGE_CODE_517 = 517;
    public static final int MESSAGE_CODE_518 = 518;
    public static final int MESSAGE_CODE_519 = 519;
    public static final int MESSAGE_CODE_4097 = 4097;
    public static final int MESSAGE_CODE_520 = 520;
    public static final int MESSAGE_CODE_521 = 521;
    public static final int MESSAGE_CODE_1025 = 1025;
    public static final int MESSAGE_CODE_1026 = 1026;
    public static final int MESSAGE_CODE_1028 = 1028;
    public static final int MESSAGE_CODE_1031 = 1031;
    public static final int MESSAGE_CODE_16497 = 16497;
    public static final int MESSAGE_CODE_1032 = 1032;
    public static final int MESSAGE_CODE_1027 = 1027;
    public static final int MESSAGE_CODE_1282 = 1282;
    public static final int MESSAGE_CODE_1283 = 1283;
    public static final int MESSAGE_CODE_1284 = 1284;
    public static final int MESSAGE_CODE_1285 = 1285;
    public static final int MESSAGE_CODE_20561 = 20561;
    public static final int MESSAGE_CODE_1286 = 1286;
    public static final int MESSAGE_CODE_1287 = 1287;
    public static final int MESSAGE_CODE_1288 = 1288;

    public static final int MESSAGE_CODE_1537 = 0x0601;
    /**
     * Shared by every sender and holds each Handler at most once, because addHandler checks
     * contains first; entries stay until removeHandler or clearHandlers drops them.
     */
    private static List<Handler> handlers= new ArrayList();
    private static BroadcastReceiver broadcastReceiver;
    /**
     * Set by registerReceiver2 and not reset in this class; the two senders that check it register
     * the receiver only while it is still false.
     */
    private static boolean initialized=false;

    public static final int MESSAGE_CODE_1048 =0x0418;
    public static final int MESSAGE_CODE_1049 = 0x0419;
    public static final int MESSAGE_CODE_1296 = 0x0510;
    public static final int MESSAGE_CODE_1793 = 0x0701;
    public static final int MESSAGE_CODE_1056 = 0x0420;
    public static final int MESSAGE_CODE_1312 = 0x0520;
    public static final int MESSAGE_CODE_1313 = 0x0521;
    public static final int MESSAGE_CODE_1314 = 0x0522;
    public static final int MESSAGE_CODE_1538 = 0x0602;

    public static final int MESSAGE_CODE_4100 = 0x1004;
    public static final int MESSAGE_CODE_4101 = 0x1005;
    public static final int MESSAGE_CODE_4105 = 0x1009;
    public static final int MESSAGE_CODE_4132 = 0x1024;


    public static final int MESSAGE_CODE_1554 = 0x0612;
    public static final int MESSAGE_CODE_1555 = 0x0613;
    private static final String TAG= MessageCenter.class.getSimpleName();

    private static boolean isReceiverRegistered=false;

    /**
     * Duplicate adds are ignored, so a Handler added twice still gets one copy per send, and a
     * single removeHandler drops it.
     */
    public synchronized static void addHandler(Handler handler){
        if (!handlers.contains(handler)){
            handlers.add(handler);
        }
    }

    public synchronized static void removeHandler(Handler handler){
        handlers.remove(handler);
    }

    // Forms the callers use.
    public static void register(Handler handler){ addHandler(handler); }
    public static void registerHandler(Handler handler){ addHandler(handler); }
    public static void unregister(Handler handler){ removeHandler(handler); }
    public static void unregisterHandler(Handler handler){ removeHandler(handler); }
    public static void send(Message msg){ sendLocalMessage(msg); }
    public static void sendMessage(Message msg){ sendLocalMessage(msg); }

    public synchronized static void clearHandlers(){
        handlers.clear();
    }


    /**
     * Posts a copy of the message to each registered Handler. A delayMills of 0 or less posts at
     * once, while 500 queues each copy 500 ms later on that Handler's looper.
     */
    public synchronized static void postToHandlers(Message message, long delayMills){
        for (Handler handler : handlers) {
            // A new copy for each Handler, because a Message that is already queued is marked in
            // use and cannot be queued again; the caller's own message is never queued here.
            Message backup=Message.obtain(message);
            backup.setTarget(handler);
            if (delayMills>0){
                handler.sendMessageDelayed(backup,delayMills);
            }else {
                handler.sendMessage(backup);
            }
        }
    }

    /**
     * Serializable snapshot of what, arg1, arg2, obj and a delay, so that the message can travel
     * as an Intent extra.
     */
    public static final class IPCMessage implements Serializable{
        private static final long serialVersionUID = -335293772706863493L;

        private Serializable obj;

        private int arg1;
        private int arg2;

        private int what;

        /**
         * Holds -1 when set by sendIpcBroadcast or sendIpcSticky; sendIpcAndLocal stores its
         * delayMills here.
         */
        long delay = -1;

        private static IPCMessage get(Message message,long delay){
            IPCMessage copy=new IPCMessage();
            // The cast throws ClassCastException when obj is non-null and not Serializable, so
            // messages sent by broadcast may carry only a Serializable obj or null.
            copy.obj= (Serializable) message.obj;
            copy.arg1=message.arg1;
            copy.arg2=message.arg2;
            copy.what=message.what;
            copy.delay=delay;
            return copy;
        }

        /**
         * Rebuilds a pooled Message from the snapshot; the delay field is not carried into the
         * Message.
         */
        static Message getMessge(IPCMessage ipcMessage){
            Message msg= Message.obtain();
            msg.what=ipcMessage.what;
            msg.arg1=ipcMessage.arg1;
            msg.arg2=ipcMessage.arg2;
            msg.obj=ipcMessage.obj;
            return msg;
        }

    }

    /**
     * Sets initialized first, then registers a new MessageReceiver on the application instance.
     * From Android 13 (TIRAMISU) on, it registers with RECEIVER_NOT_EXPORTED.
     */
    public final static void registerReceiver2(Context context){
        initialized=true;
        broadcastReceiver=new MessageReceiver();
        // For a package named com.example.app, the action is com.example.app.broadcast, the same
        // string that the broadcast senders set on their Intents.
        IntentFilter filter=new IntentFilter(GlobalApp.getInstance().getPackageName()+".broadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            GlobalApp.getInstance().registerReceiver(broadcastReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            GlobalApp.getInstance().registerReceiver(broadcastReceiver,filter);
        }
    }

    /**
     * Delivers copies at once to every registered Handler in this process and sends no broadcast;
     * with an empty list, only the log line runs.
     */
    public static synchronized void broadcastLocally(Message msg){
        String currentProcessName = ScreenUtils.getProcessName(GlobalApp.getInstance());
        AppLogger.debug(TAG,"broadcastLocally broadcast curProcessName is =="+currentProcessName+" message what is = "+msg.what);
        for (Handler h : handlers) {
            Message copy=Message.obtain(msg);
            copy.setTarget(h);
            h.sendMessage(copy);
        }
    }

    /**
     * The message goes only to in-process Handlers through broadcastLocally. The receiver
     * registration beforehand applies only to broadcasts that other senders make.
     */
    public synchronized static void sendLocalMessage(Message msg2All){
        if(!initialized){
            registerReceiver2(GlobalApp.getInstance());
        }
        {
            String currentProcessName = ScreenUtils.getProcessName(GlobalApp.getInstance());
            String packageName=GlobalApp.getInstance().getPackageName();
            Looper main = Looper.getMainLooper();
            Thread thread = main.getThread();
            AppLogger.debug(TAG,"broadcastLocally broadcast curProcessName is =="+thread.getName());
            broadcastLocally(msg2All);
        }
    }

    /**
     * Sends only the broadcast, with delay -1, and posts to no Handler directly. setPackage limits
     * delivery to receivers in this app's package.
     */
    public static void sendIpcBroadcast(Message msg2Other){
        Intent message=new Intent();
        IPCMessage ipcMessage = IPCMessage.get(msg2Other,-1);
        message.setAction(GlobalApp.getInstance().getPackageName()+".broadcast");
        message.putExtra("msg_data", ipcMessage);
        message.setPackage(GlobalApp.getInstance().getPackageName());
        GlobalApp.getInstance().sendBroadcast(message);
    }
    /**
     * Builds and sends the same package-limited broadcast as sendIpcBroadcast, also with delay -1.
     */
    public static void sendIpcSticky(Message msg2Other){
        Intent message=new Intent();
        IPCMessage ipcMessage = IPCMessage.get(msg2Other,-1);
        message.setAction(GlobalApp.getInstance().getPackageName()+".broadcast");
        message.putExtra("msg_data", ipcMessage);
        message.setPackage(GlobalApp.getInstance().getPackageName());
        GlobalApp.getInstance().sendBroadcast(message);
    }
    /**
     * Broadcasts first and then posts to each local Handler, honoring delayMills the same way
     * postToHandlers does. The delay also travels inside the IPCMessage extra.
     */
    public static synchronized void sendIpcAndLocal(Message msg2All, long delayMills){
        if(!initialized){
            registerReceiver2(GlobalApp.getInstance());
        }
        Intent message=new Intent();
        IPCMessage ipcMessage = IPCMessage.get(msg2All,delayMills);
        message.setPackage(GlobalApp.getInstance().getPackageName());
        message.setAction(GlobalApp.getInstance().getPackageName()+".broadcast");
        message.putExtra("msg_data", ipcMessage);
        GlobalApp.getInstance().sendBroadcast(message);
        for (Handler h : handlers) {
            Message copy=Message.obtain(msg2All);
            copy.setTarget(h);
            if (delayMills>0){
                h.sendMessageDelayed(copy,delayMills);
            }else {
                h.sendMessage(copy);
            }
        }
    }


     /**
      * Finds the current pid in the running-process list and returns that entry's name, stopping
      * at the first match. It returns null when no entry matches.
      */
     static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppsList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : runningAppsList) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        runningAppsList.clear();
        AppLogger.debug(TAG, "getCurProcessName:" + processName);
        return processName;
    }
}
