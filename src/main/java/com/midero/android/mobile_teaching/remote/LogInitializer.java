package com.midero.android.mobile_teaching.remote;

import android.content.Context;
import android.os.Environment;

import com.b.a.e_2;
import com.midero.android.mobile_teaching.R;

import java.io.File;

public class LogInitializer {

    public static void init(Context context) {
            configure(context);

    }

    // 配置全局日志，标签取自 R.string.global_tag
    private static void configure(Context context) {
        // The same tag names both the log tag and the log directory on external storage, e.g. tag
        // T writes under <external storage>/T.
        String tag = context.getString(R.string.global_tag);
        e_2.a(new com.b.a.a_2.a_3()
                        .ei(7)
                        .S(tag)
                        .ej(2)
                        .rt()
                        .a(new com.b.a.b.c.a_2())
                        .a(new com.b.a.b.a.b())
                        .ru(),
                new com.b.a.e.a_2(),
                new com.b.a.e.b(),
                new com.b.a.e.a.a_2.a_3(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + tag)
                        .a(new com.b.a.e.a.b.b())
                        .rJ()
        );
    }
}
