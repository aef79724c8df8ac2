/*
 * Thin wrappers over android.util.Log that print each non-empty message between two dashed lines.
 * Most methods are gated by the static debugEnabled flag, which setDebugEnabled changes at any
 * time. logWithSwitch is instead gated by ZkGlobal's openZkLog flag alone. stackTraceToString
 * renders a Throwable's full trace as text so it can be logged as one message.
 */
package com.obvadex.zkad.net;

import android.text.TextUtils;
import android.util.Log;

import com.obvadex.zkad.global.ZkGlobal;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log的拓展
 */

public class ZkLog {
    /**
     * 调试日志的总开关
     **/
    public static boolean debugEnabled = true;
    /**
     * Takes effect on the next call of any gated method, as the flag is read on every call.
     */
    public static void setDebugEnabled(boolean flag) {
        debugEnabled = flag;
    }
    public static final String TAG = "ZkLogMsg";
    /**
     * 打印自定义的Log信息
     */
    public static void printError(String tag, String msg) {
        // Null or empty messages are dropped even when logging is on.
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.e(tag, "-------------------------------");
        Log.e(tag, msg);
        Log.e(tag, "-------------------------------");
    }
    /**
     * 打印自定义的Log信息
     */
    public static void printInfo(String tag, String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.i(tag, "-------------------------------");
        Log.i(tag, msg);
        Log.i(tag, "-------------------------------");
    }

    /**
     * 打印自定义的Log信息
     */
    public static void printVerbose(String tag, String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.v(tag, "-------------------------------");
        Log.v(tag, msg);
        Log.v(tag,  "-------------------------------" );
    }

    /**
     * 打印自定义的Log信息
     */
    public static void printWarning(String tag, String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.w(tag, "-------------------------------");
        Log.w(tag, msg);
        Log.w(tag,  "-------------------------------" );
    }

    /**
     * 打印自定义的Log信息
     */
    public static void logDebug( String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.d(TAG, "-------------------------------");
        Log.d(TAG, msg);
        Log.d(TAG, "-------------------------------");
    }

    /**
     * 打印自定义的Log信息
     */
    public static void logError( String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.e(TAG, "-------------------------------");
        Log.e(TAG, msg);
        Log.e(TAG, "-------------------------------");
    }
    /**
     * 打印自定义的Log信息
     */
    public static void logInfo( String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.i(TAG, "-------------------------------");
        Log.i(TAG, msg);
        Log.i(TAG, "-------------------------------");
    }
    /**
     * 打印自定义的Log信息
     */
    public static void logVerbose( String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.v(TAG, "-------------------------------");
        Log.v(TAG, msg);
        Log.v(TAG, "-------------------------------");
    }

    /**
     * 打印自定义的Log信息
     */
    public static void logWarning( String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.w(TAG, "-------------------------------");
        Log.w(TAG, msg);
        Log.w(TAG, "-------------------------------");
    }
    /**
     * 打印自定义的Log信息，只受全局openZkLog开关控制
     */
    public static void logWithSwitch( boolean open,String msg) {
        // Its open argument and debugEnabled are never read; only ZkGlobal's openZkLog flag and an
        // empty message can suppress the output.
        if (!ZkGlobal.getInstance().openZkLog || TextUtils.isEmpty(msg)) {//如果全局日志开关没打开 或者没内容
            return;
        }
        Log.d(TAG, "-------------------------------");
        Log.d(TAG, msg);
        Log.d(TAG, "-------------------------------");

    }
    /**
     * 打印自定义的Log信息
     */
    public static void printDebug(String tag, String msg) {
        if (!debugEnabled || TextUtils.isEmpty(msg)) {//如果总debug没打开 或者没内容
            return;
        }
        Log.d(tag, "-------------------------------");
        Log.d(tag, msg);
        Log.d(tag, "-------------------------------");
    }
    // 把Throwable转成String
    public static void printDebug(boolean open, String msg) {
        // The open flag is not consulted; the message goes through printDebug under TAG and the
        // debugEnabled gate.
        printDebug(TAG, msg);
    }

    /**
     * Both log overloads forward to logDebug, so the boolean has no effect.
     */
    public static void log(boolean open, String msg) {
        logDebug(msg);
    }

    public static void log(String msg) {
        logDebug(msg);
    }

    /**
     * A null throwable gives "". Otherwise it returns the printed stack trace, causes included.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = "";
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            message = throwable.getMessage();
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            // printStackTrace already writes every nested cause.
            throwable.printStackTrace(printWriter);
            final String stacks = stringWriter.toString();
            printWriter.close();
            return stacks;
        } catch (Exception e) {
            e.printStackTrace();
            ZkLog.logWarning("UplaodErrorMsdUtils:"+e.getMessage());
            // Fallback if rendering throws: the throwable's own message, which itself may be null.
            return message;
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }
}
