/*
 * Appends text entries or exception stack traces to a ".plog" file in the storage directory
 * supplied by PcsGetPathValue, and deletes such files. All three static methods build the path the
 * same way: storage directory, "/", the given name, then ".plog", with "ztqw" used when the name
 * is null or empty. Both writers create a missing file and then open it in append mode, so
 * repeated calls add entries to the end. Apart from that storage path, the methods share no state,
 * so they can be called in any order.
 */
package com.solmevex.lib.lib_pcs_v3.control.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import com.solmevex.lib.lib_pcs_v3.control.file.PcsGetPathValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * 记录异常信息到指定文件中。出现异常时设置，异常堆栈信息写入文件。
 */
public class LogFile {


    /**
     *
     * @param context  上下文
     * @param tip      需要记录的内容
     * @param file     自定义后的文件名(不包括扩展名)
     */
    @SuppressLint("NewApi")
    public static void writeFile(Context context, String tip, String file) {
        // Without a context nothing is written; the context also supplies the package-name prefix
        // of each entry.
        if (context == null) return;
        String fileName;
        if (!TextUtils.isEmpty(file)) {
            // For example, file "crash" gives storage + "/crash.plog", while a null or empty name
            // falls back to storage + "/ztqw.plog".
            fileName = PcsGetPathValue.getInstance().getStorage() + "/"
                    + file + ".plog";
        } else {
            fileName = PcsGetPathValue.getInstance().getStorage() + "/"
                    + "ztqw" + ".plog";
        }

        File file_tip = new File(fileName);
        if (!file_tip.exists()) {
            try {
                // A failure here is only printed; if the file is still missing, opening the stream
                // below fails and that is caught there.
                file_tip.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        OutputStream outputStream = null;

        try {
            Time tt = new Time();
            tt.setToNow();
            // Each entry is the package name, "-->", the local time as year-month-day
            // hour:minute:second, ":", the tip, then "\n\r" and padding spaces.
            String info = context.getPackageName() + "-->"
                    + tt.format("%Y-%m-%d %H:%M:%S") + ":" + tip + "\n\r      ";
            // getBytes without a charset encodes with the platform default charset.
            byte[] bytes = info.getBytes();
            // The second argument true opens the file in append mode, so earlier entries are kept.
            outputStream = new FileOutputStream(file_tip, true);
            outputStream.write(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the file handle is released even when the write
            // throws.
            if (null != outputStream) {
                try {
                    outputStream.close();
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same path and file-creation rules as the text variant, but writes only the throwable's stack
     * trace, with no package name or timestamp.
     */
    public static void writeFile(Context context, Throwable ex, String file) {
        if (context == null) return;
        String fileName;
        if (!TextUtils.isEmpty(file)) {
            fileName = PcsGetPathValue.getInstance().getStorage() + "/"
                    + file + ".plog";
        } else {
            fileName = PcsGetPathValue.getInstance().getStorage() + "/"
                    + "ztqw" + ".plog";
        }
        File file_tip = new File(fileName);
        if (!file_tip.exists()) {
            try {
                file_tip.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file_tip, true);
            // The PrintStream wraps the append stream, so the stack trace lands after any existing
            // content.
            ex.printStackTrace(new PrintStream(outputStream));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除指定文件
     * @param fileName 不包括扩展名
     */
    public static void deleteFile(String fileName) {
        // Uses the same naming rule as the writers, so passing the same name removes the file they
        // append to.
        if (!TextUtils.isEmpty(fileName)) {
            fileName = PcsGetPathValue.getInstance().getStorage() + "/"
                    + fileName + ".plog";
        } else {
            fileName = PcsGetPathValue.getInstance().getStorage() + "/"
                    + "ztqw" + ".plog";
        }
        File file = new File(fileName);
        // The file is removed right away; a failure to delete is ignored.
        file.delete();
    }

}
