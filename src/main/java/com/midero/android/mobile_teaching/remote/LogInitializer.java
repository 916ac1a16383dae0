/*
 * Sets up XLog globally so each log goes to logcat, the console and date-named files in a folder
 * on external storage named by the global tag string.
 */
package com.midero.android.mobile_teaching.remote;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.formatter.border.DefaultBorderFormatter;
import com.elvishew.xlog.formatter.stacktrace.DefaultStackTraceFormatter;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.ConsolePrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.midero.android.mobile_teaching.R;

import java.io.File;

public class LogInitializer {

    public static void init(Context context) {
            configure(context);

    }

    // 配置全局日志，标签取自 R.string.global_tag
    private static void configure(Context context) {
        String tag = context.getString(R.string.global_tag);
        // Levels below Log.ASSERT are filtered out; printed logs carry a two-frame stack trace and
        // a border.
        XLog.init(new LogConfiguration.Builder()
                        .logLevel(Log.ASSERT)
                        .tag(tag)
                        .st(2)
                        .b()
                        .stackTraceFormatter(new DefaultStackTraceFormatter())
                        .borderFormatter(new DefaultBorderFormatter())
                        .build(),
                new AndroidPrinter(),
                new ConsolePrinter(),
                new FilePrinter.Builder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + tag)
                        .fileNameGenerator(new DateFileNameGenerator())
                        .build()
        );
    }
}
