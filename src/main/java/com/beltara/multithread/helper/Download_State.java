/*
 * The five states a multi-thread download can be in, including paused and failed.
 */
package com.beltara.multithread.helper;

/**
 * 多线程下载的状态
 */
public enum Download_State {
    Prepare, Download, Pause, Done, Error
}
