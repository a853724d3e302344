// Downloader (replacement for an unserved library): one download over HTTP into dirPath/fileName.
// n start, o pause, l progress listeners; d(listener) starts it on a background thread, and every
// listener call runs on the main thread.
package e.e.o;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import e.e.b_2;
import e.e.c_2;
import e.e.e_2;
import e.e.h_2;

public class a {

    public final d_2 request;
    public e_2 n;
    public c_2 o;
    public e.e.d_2 l;

    public a(d_2 request) {
        this.request = request;
    }

    public void d(final b_2 listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(request.dirPath, request.fileName);
                // Written under a temporary name, so an unfinished file never looks downloaded.
                File temp = new File(request.dirPath, request.fileName + ".temp");
                try {
                    if (n != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                n.a();
                            }
                        });
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code + " for " + request.url);
                    }
                    final long total = connection.getContentLengthLong();
                    temp.getParentFile().mkdirs();
                    long done = 0;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (l != null) {
                                final h_2 progress = new h_2(done, total);
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.a(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!temp.renameTo(file)) {
                        throw new IOException("Cannot rename " + temp + " to " + file);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a();
                        }
                    });
                } catch (final Exception error) {
                    temp.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.b(new e.e.a(error));
                        }
                    });
                }
            }
        }).start();
    }
}
