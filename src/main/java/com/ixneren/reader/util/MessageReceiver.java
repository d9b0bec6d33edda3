/*
 * Receives the cross-process broadcast, rebuilds an android Message from the IPCMessage in the
 * "msg_data" extra, and passes it with the message's own delay to MessageCenter.postToHandlers.
 */
package com.ixneren.reader.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.io.Serializable;

/**
 * 接收 MessageCenter 的进程间广播（action 为 包名+".broadcast"，extra "msg_data" 为 IPCMessage），
 * 转发给本进程登记的所有 Handler，带延时的按延时发送。
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable data = intent.getSerializableExtra("msg_data");
        // instanceof is also false for a missing extra (null), so intents without an IPCMessage
        // are dropped silently.
        if (!(data instanceof MessageCenter.IPCMessage)) {
            return;
        }
        MessageCenter.IPCMessage ipcMessage = (MessageCenter.IPCMessage) data;
        Message msg = MessageCenter.IPCMessage.getMessge(ipcMessage);
        MessageCenter.postToHandlers(msg, ipcMessage.delay);
    }
}
