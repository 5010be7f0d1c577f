/*
 * Reads a whole asset file into one string.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsManager {

    /**
     * The asset's text as UTF-8, or null when it can't be read.
     */
    public static String getTextFromAssetsFile(Context context, String fileName) {
        // try-with-resources closes the stream on success and on failure; a missing asset throws
        // here and also ends in null.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding only once all bytes are in keeps a multi-byte character split across two
            // reads whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
