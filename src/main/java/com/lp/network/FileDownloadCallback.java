/*
 * Writes an OkHttp response body to the target file and reports the outcome on the main thread
 * through HttpClient.mainHandler. A request with no response goes to DownloadFailedRunnable. A
 * non-2xx response or a read or write error goes to DownloadErrorRunnable, and a fully copied body
 * goes to DownloadDoneRunnable. A null listener suppresses reporting, but a successful body is
 * still written.
 */
package com.lp.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.lp.tool.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class FileDownloadCallback implements Callback {
    final HttpClient client;
    final HttpClient.DownloadListener listener;
    final File file;

    FileDownloadCallback(HttpClient client, HttpClient.DownloadListener listener, File file) {
        this.client = client;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (this.listener != null) {
            this.client.mainHandler.post(new DownloadFailedRunnable(this, e));
        }

    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream is = null;
        // The body is copied in 2048-byte chunks, so memory use stays fixed whatever the file
        // size; a 5000-byte body takes reads of 2048, 2048 and 904 bytes before -1.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            response.body().contentLength();
            is = response.body().byteStream();
            // Checked before the output file is opened, so a non-2xx response creates no file.
            if (!response.isSuccessful()) {
                throw new IOException("" + response);
            }
            fos = new FileOutputStream(this.file);

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            fos.flush();
            if (this.listener != null) {
                this.client.mainHandler.post(new DownloadDoneRunnable(this));
            }
        } catch (IOException e) {
            if (this.listener != null) {
                this.client.mainHandler.post(new DownloadErrorRunnable(this, e));
            }
        } finally {
            // Both streams are closed on every path; a close error is only logged and does not
            // change the result already posted.
            try {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException closeError) {
                LogUtil.logErrorWithTag(" " + closeError.toString());
            }

        }

    }
}
