/*
 * Posts one local file at a time to a URL as a multipart/form-data request and reports progress to
 * a listener. uploadFile checks the path, captures the current listener and starts a new thread
 * that runs toUploadFile. That method writes the form fields, the file bytes and the closing
 * boundary, then reads the response. Callbacks run on that worker thread, except the missing-file
 * report, which runs on the caller's thread before any thread starts. Because the listener is
 * captured per call, setting a new listener later does not redirect uploads already running.
 */
package com.obdelia.wannian.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 多图上传工具（单例）. Each uploadFile sends one file as multipart/form-data on its own thread:
 * the form params first, then the file under fileKey. The listener hears the file size, the bytes
 * sent and the outcome; ranking is the id the caller gave the upload.
 */
public class UploadNumUtil {
    //上传成功
    public static final int UPLOAD_SUCCESS_CODE = 1;
    //文件不存在
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    //服务器出错
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;
    /**
     * Created once when the class loads and shared by every upload; the same value must appear in
     * the Content-Type header and in each part separator.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    private static final String LINE_END = "\r\n";
    private static UploadNumUtil uploadUtil;
    private OnUploadProcessListener onUploadProcessListener;

    private UploadNumUtil() {
    }

    public static synchronized UploadNumUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadNumUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> param, final int id) {
        // Read once here so the worker thread keeps reporting to the listener that was set when
        // this upload began.
        final OnUploadProcessListener listener = onUploadProcessListener;
        final File file = new File(filePath);
        // isFile is false both for a missing path and for a directory; either case reports code 2
        // and no request is made.
        if (!file.isFile()) {
            listener.onUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", id);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                toUploadFile(file, fileKey, requestURL, param, id, listener);
            }
        }).start();
    }

    private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> param,
                              int id, OnUploadProcessListener listener) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    // Each form field becomes --boundary and CRLF, a Content-Disposition line
                    // naming the key, an empty line, then the value and CRLF; a null value is sent
                    // as an empty string.
                    sb.append("--").append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                }
            }
            sb.append("--").append(BOUNDARY).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream").append(LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes("UTF-8"));
            listener.initUpload((int) file.length());
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[4096];
            int len;
            int curLen = 0;
            // curLen is cumulative, so the listener gets running totals, not chunk sizes: a
            // 10000-byte file read in 4096-byte chunks reports 4096, 8192, then 10000.
            while ((len = is.read(bytes)) != -1) {
                curLen += len;
                dos.write(bytes, 0, len);
                listener.onUploadProcess(curLen);
            }
            is.close();
            // The CRLF ends the file part's data, and --boundary-- marks the end of the whole
            // multipart body.
            dos.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            dos.flush();
            int res = conn.getResponseCode();
            Log.e("上传响应码", String.valueOf(res));
            // Only HTTP 200 counts as success; any other status, including other 2xx codes, is
            // reported as code 3 with the status in the message.
            if (res == HttpURLConnection.HTTP_OK) {
                listener.onUploadDone(UPLOAD_SUCCESS_CODE, readAll(conn.getInputStream()), id);
            } else {
                listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res, id);
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage(), id);
        }
    }

    /**
     * Reads the stream to its end in 4 KB chunks, closes it, and decodes the collected bytes as
     * UTF-8.
     */
    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public interface OnUploadProcessListener {
        //上传初始化，fileSize为文件大小
        void initUpload(int fileSize);

        //上传中，uploadSize为已上传字节数
        void onUploadProcess(int uploadSize);

        //上传完成，responseCode为1时成功
        void onUploadDone(int responseCode, String message, int ranking);
    }
}
