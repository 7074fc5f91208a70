/*
 * decodeFile opens a file and decodes it into a Bitmap. saveBitmap writes a bitmap as PNG into a
 * directory it creates first. Both close their streams with try-with-resources.
 */
package com.telnotix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reading images from files and writing them as PNG.
 */
public class BitmapUtils {

    /** The image in the file, or null when it can't be read. */
    public static Bitmap decodeFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            // decodeStream also gives null when the file exists but holds no decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the image as a PNG named fileName in dir, making dir when needed; no image, no file. */
    public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            DebugLog.log("===saveBitmap no image===" + fileName);
            return;
        }
        File folder = new File(dir);
        // The result of mkdirs is ignored; if the folder can't be made, opening the file throws
        // and is logged below.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            DebugLog.log("===saveBitmap===" + e);
        }
    }
}
