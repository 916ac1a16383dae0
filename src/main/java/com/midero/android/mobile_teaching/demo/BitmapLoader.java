/*
 * Decodes images into Bitmaps from a raw app resource or from a file path. The file loader
 * compresses large files through the Compressor library before decoding and decodes smaller ones
 * directly.
 */
package com.midero.android.mobile_teaching.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Opens the raw stream, decodes it with the options, then closes it; a close failure is
     * ignored and the bitmap, or null if decoding failed, is still returned.
     */
    public Bitmap decodeResource(Context context, int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bitmap = null;
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(id);
        bitmap = BitmapFactory.decodeStream(is, null, opts);
        try {
            is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * 加载图片，大于600KB的图片先压缩
     *
     * @param filePath 图片原始路径
     */
    public static Bitmap loadCompressedBitmap(Context context, String filePath) {
        Bitmap bitmap = null;
        File imageFile = new File(filePath);
        // Size is compared in whole KB by integer division: 614,400 bytes gives 600 and is decoded
        // plainly, while 615,424 bytes gives 601 and is compressed.
        if (imageFile != null && imageFile.length() / 1024 > 600) {
            try {
                bitmap = new Compressor(context).setQuality(30).setCompressFormat(Bitmap.CompressFormat.JPEG).compressToBitmap(imageFile);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed compression falls back to the plain decode.
                bitmap = BitmapFactory.decodeFile(imageFile.getPath());
            }
            if (bitmap != null) {
                // Byte count is reduced to whole MB, rounding down, so 3,000,000 bytes logs 2.
                Log.i("wechat", "压缩后图片的大小" + (bitmap.getByteCount() / 1024 / 1024)
                        + "M宽度为" + bitmap.getWidth() + "高度为" + bitmap.getHeight());
            }
        } else {
            bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        }
        return bitmap;
    }
}
