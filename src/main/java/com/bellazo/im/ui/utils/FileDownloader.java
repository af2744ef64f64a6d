/*
 * Downloads a URL into a directory. OkHttp fetches the URL asynchronously, then RxJava streams the
 * body to disk on an io thread. Progress, success and failure reach a DownloadListener on the
 * Android main thread. A SparseArrayCompat keyed by url.hashCode() marks downloads in flight; a
 * repeat request for the same URL fails at once, and the failure, error and completion paths
 * remove the entry. The saved file name is built from the URL's hash and extension, so one URL
 * always maps to one file within a directory.
 */
package com.bellazo.im.ui.utils;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bellazo.common.log.LogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载文件到指定的文件夹
 */
public class FileDownloader {

    /**
     * One OkHttpClient is shared by every download that goes through the singleton.
     */
    private final OkHttpClient client = new OkHttpClient();

    private static FileDownloader instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private FileDownloader() {
    }

    /**
     * Entries are keyed by hash code, so the map tracks URL hashes rather than exact strings.
     */
    SparseArrayCompat<String> downloadingUrls = new SparseArrayCompat<>();

    /**
     * 下载
     *
     * @param url       要下载的url
     * @param directory 保存文件的文件夹
     * @param listener  监听事件，成功回调，出错回调
     */
    public void download(final String url, final String directory, final DownloadListener listener) {
        // An empty URL, or one already downloading, gets onFailure synchronously on the caller's
        // thread, and no request is made.
        if (TextUtils.isEmpty(url) || downloadingUrls.get(url.hashCode()) != null) {
            if (listener != null)
                listener.onFailure();
            return;
        }
        Request request = new Request.Builder().url(url).build();
        // The URL is marked before enqueueing, so a second call arriving while this request is
        // pending is rejected.
        downloadingUrls.put(url.hashCode(), url);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // OkHttp calls back on its own thread. Emitting a single value observed on the
                // main thread moves the map removal and the listener call onto the main thread, as
                // on the other paths.
                io.reactivex.Observable.just(Integer.valueOf(1)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        downloadingUrls.remove(url.hashCode());
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });


            }

            @Override
            public void onResponse(Call call, final Response response) {
                // subscribeOn(io) runs writeResponse on an io thread. With
                // BackpressureStrategy.LATEST, intermediate progress emissions may be dropped if
                // the main thread lags. Every emission is the same object, so the last one still
                // carries the path.
                Flowable.create(new FlowableOnSubscribe<DownloadProgress>() {
                    @Override
                    public void subscribe(FlowableEmitter<DownloadProgress> emitter) throws IOException {
                        writeResponse(emitter, directory, response, url);
                    }
                }, BackpressureStrategy.LATEST)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            // Holds the most recent progress object; onComplete reads its path.
                            DownloadProgress result;

                            @Override
                            public void onSubscribe(Subscription s) {
                                // Asks for an unbounded number of items, so this subscriber never
                                // limits emissions itself.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(Object o) {
                                handleProgress((DownloadProgress) o);
                            }

                            @Override
                            public void onError(Throwable t) {
                                t.printStackTrace();
                                downloadingUrls.remove(url.hashCode());
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }

                            @Override
                            public void onComplete() {
                                downloadingUrls.remove(url.hashCode());
                                if (listener != null) {
                                    // result.path was set by the final onNext that writeResponse
                                    // emits just before onComplete.
                                    listener.onSuccess(result.path);
                                }
                            }

                            public void handleProgress(DownloadProgress progress) {
                                result = progress;
                                if (listener != null) {
                                    listener.onProgress(progress.percent);
                                }
                            }
                        });


            }
        });
    }

    /**
     * Streams the response body to directory/getFileName(url). It emits progress after each
     * 2048-byte read, then once more with the absolute path, then completes. Any exception deletes
     * the partial file and goes to emitter.onError. The nested finally closes the output stream
     * even if closing the input throws.
     */
    final void writeResponse(FlowableEmitter<DownloadProgress> emitter, String directory, Response response, String url) throws IOException {

        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        InputStream is = null;
        // One progress object is reused for every emission, and this method fills in its fields.
        DownloadProgress createProgress = this.new DownloadProgress();
        createProgress.directory = directory;
        String localName = getFileName(url);
        File save = new File(directory, localName);
        try {
            is = response.body().byteStream();
            // A non-2xx status is thrown as an IOException, which the catch below reports through
            // onError.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the length is unknown; percent then stays 0 until
            // completion.
            long total = response.body().contentLength();
            long sum = 0;
            LogUtil.logInfoWithTag("ChatContent", "DownloadUtil 要下载的保存的文件名:" + localName);
            // Creates the directory if it is missing, so the FileOutputStream can be opened.
            FileUtil.ensureParentDir(save);
            fos = new FileOutputStream(save);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // E.g. 1024 of 4096 bytes gives 0.25 * 100 = 25.
                    createProgress.percent = (int) (sum * 1.0f / total * 100);
                }
                emitter.onNext(createProgress);
            }
            fos.flush();
            createProgress.path = save.getAbsolutePath();
            // This last emission is the only one that carries the saved path.
            emitter.onNext(createProgress);
            emitter.onComplete();
        } catch (Exception e) {
            // Removes a partially written file, so a failed download does not leave a truncated
            // file under the expected name.
            if (save.exists()) {
                FileUtil.deleteRecursively(save);
            }
            emitter.onError(e);
        } finally {
            try {
                if (is != null) is.close();
            } finally {
                if (fos != null) fos.close();
            }
        }


    }

    public static String getFileName(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return TextUtils.isEmpty(extension) ? String.valueOf(path.hashCode()) : String
                .valueOf(path.hashCode() + "." + extension);
    }

    /**
     * Inner, non-static class: writeResponse creates it through this.new, and its constructor is
     * private.
     */
    class DownloadProgress {
        public String path;
        public int percent;
        public String directory;

        private DownloadProgress() {
        }
    }

    /**
     * Callbacks arrive on the main thread, except the immediate onFailure for a rejected URL,
     * which runs on the caller's thread.
     */
    public interface DownloadListener {
        void onFailure();

        void onSuccess(String localPath);

        void onProgress(int percent);
    }
}
