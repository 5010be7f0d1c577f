package com.fenralia.app.cloud.ijkplayersdk.auth;

import android.net.Uri;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a video's url for the CDN: the url's path and the time, encrypted (AES) with the app's
 * CDN key and iv, go with the video's own key in the query.
 */
public class URLAuth {

    /** The video's key (cdnConfigEncrypt) and the app's CDN key and iv. */
    public static class EncrptMode {
        public final String videoKey;
        public final String cdnKey;
        public final String iv;

        public EncrptMode(String videoKey, String cdnKey, String iv) {
            this.videoKey = videoKey;
            this.cdnKey = cdnKey;
            this.iv = iv;
        }
    }

    /**
     * The signed url; the url as it was when the app has no CDN key. isLive and isDownload name
     * the live and download forms, which sign the same way.
     */
    public static String encode(EncrptMode mode, String url, boolean isLive, boolean isDownload) {
        if (mode.cdnKey == null || mode.cdnKey.isEmpty() || mode.iv == null || mode.iv.isEmpty()) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            String plain = uri.getPath() + "-" + System.currentTimeMillis() / 1000;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sixteen(mode.cdnKey), "AES"), new IvParameterSpec(sixteen(mode.iv)));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sealed) {
                hex.append(String.format("%02x", b));
            }
            return uri.buildUpon().appendQueryParameter("auth_key", hex.toString())
                    .appendQueryParameter("vkey", mode.videoKey).build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    private static byte[] sixteen(String text) {
        byte[] bytes = new byte[16];
        byte[] given = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, bytes, 0, Math.min(16, given.length));
        return bytes;
    }
}
