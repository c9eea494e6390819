/*
 * Replacement of OkGo 2.x FileCallback (com.lzy.okgo.callback, not served by any registry):
 * writes the response body to a file (worker thread) and delivers that File.
 */
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // The default folder here is the app's own external Downloads folder, falling back to its
        // cache folder or the system temp folder. OkGo instead uses a download folder at the root
        // of external storage.
        File dir = new File(destFileDir != null ? destFileDir : defaultDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        File file = new File(dir, destFileName != null ? destFileName : fileName(response));
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("响应体为空");
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private static String defaultDir() {
        Context context = OkGo.getContext();
        if (context != null) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
        }
        return System.getProperty("java.io.tmpdir");
    }

    /** 文件名取自 Content-Disposition，没有则取地址的最后一段 */
    private static String fileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).replace("\"", "").trim();
                int end = name.indexOf(';');
                name = end >= 0 ? name.substring(0, end) : name;
                if (name.length() > 0) {
                    return new File(name).getName();
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.length() > 0 ? last : "download_" + System.currentTimeMillis();
    }
}
