/*
 * Uploads are queued on one shared worker thread, so tasks run one after another in submission
 * order. Cancellation works through a generation counter: sliceUpload captures its value at queue
 * time, and the worker stops at its next check once cancelRequests has bumped it. A cancel
 * therefore also stops tasks that were queued but not yet started. Block contexts and byte counts
 * are written into the task as each chunk is acknowledged, and a later sliceUpload of the same
 * task reads them to resume.
 */
package com.pridelix.wcs.android.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pridelix.wcs.android.entity.OperationMessage;
import com.pridelix.wcs.android.slice.Block;
import com.pridelix.wcs.android.utils.EncodeUtils;
import com.pridelix.wcs.android.utils.WCSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sliced upload of one task to the upload host: each block is opened with mkblk (its first chunk)
 * and continued with bput, the last context of each block is kept in the task's blockEtags and
 * its uploaded bytes in blockProgress (so a paused task resumes at the next chunk), and mkfile
 * joins the blocks. The upload runs on a worker thread; the listener is called on the main thread.
 * cancelRequests stops a running upload after its current chunk, without calling the listener.
 */
public class WCSFileUploader {

    /**
     * In milliseconds, applied separately to connecting and to reading each reply (30 s each).
     */
    private static final int TIMEOUT = 30000;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * An upload whose captured value no longer matches this counter quits at its next check
     * without calling the listener.
     */
    private static final AtomicInteger GENERATION = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Volatile, so a URL set on another thread is seen by the worker. It is used only when the
     * task has no url of its own.
     */
    private static volatile String uploadUrl;

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    /**
     * Bumping the counter cancels every upload queued or running at this moment, whatever task it
     * belongs to. Uploads queued afterwards capture the new value and are not affected.
     */
    public static void cancelRequests(Context context) {
        GENERATION.incrementAndGet();
    }

    public static void sliceUpload(Context context, final WCSUploadTask task, final Map<String, String> params,
                                   final WCSSliceUploaderListener listener) {
        // Captured on the calling thread when the upload is queued, not when the worker starts it.
        // A cancel in between therefore still stops this upload.
        final int generation = GENERATION.get();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(task, params, listener, generation);
            }
        });
    }

    private static void upload(final WCSUploadTask task, Map<String, String> params,
                               final WCSSliceUploaderListener listener, int generation) {
        String host = !TextUtils.isEmpty(task.url) ? task.url : uploadUrl;
        Block[] blocks = Block.splitFile(task.file);
        if (TextUtils.isEmpty(host) || blocks == null) {
            fail(task, listener, new OperationMessage(-1, TextUtils.isEmpty(host) ? "upload url is empty" : "file blocks error"));
            return;
        }
        // Saved state is reused only when both lists match the current block count. Otherwise both
        // are reset to "" and 0, so every block starts again with mkblk.
        if (task.blockEtags == null || task.blockEtags.size() != blocks.length
                || task.blockProgress == null || task.blockProgress.size() != blocks.length) {
            task.blockEtags = new ArrayList<>();
            task.blockProgress = new ArrayList<>();
            for (int i = 0; i < blocks.length; i++) {
                task.blockEtags.add("");
                task.blockProgress.add(0);
            }
        }
        long total = task.file.length();
        // The wrapper only re-posts progress to the main thread. Its success and error callbacks
        // stay empty because upload reports those itself through fail and MAIN.post.
        final WCSProgressNotifier notifier = new WCSProgressNotifier(total, new WCSSliceUploaderListener() {
            @Override
            public void onProgress(final WCSUploadTask uploadTask, final long uploaded, final long all) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(uploadTask, uploaded, all);
                    }
                });
            }

            @Override
            public void onSuccess(WCSUploadTask uploadTask, String response) {
            }

            @Override
            public void onError(WCSUploadTask uploadTask, HashSet<OperationMessage> msgs) {
            }
        });
        // Bytes acknowledged in earlier runs are reported first so a resumed upload does not start
        // from zero. For example, a finished 4 MiB block plus a second block at 256 KiB gives
        // 4,194,304 + 262,144 = 4,456,448.
        long done = 0;
        for (int i = 0; i < blocks.length; i++) {
            done += task.blockProgress.get(i);
        }
        notifier.reportProgress(task, done);
        // One id per run, sent on every chunk and mkfile request of that run. A resumed run gets a
        // new id.
        String batch = UUID.randomUUID().toString();
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(task.file, "r");
            for (Block block : blocks) {
                int offset = task.blockProgress.get(block.getIndex());
                String ctx = task.blockEtags.get(block.getIndex());
                // Progress without a context cannot be continued with bput, so the block restarts
                // with mkblk at offset 0.
                if (offset > 0 && TextUtils.isEmpty(ctx)) {
                    offset = 0;
                }
                // For example, a 1 MiB last block (1,048,576 bytes) is four chunks: mkblk, then
                // bput at offsets 262144, 524288 and 786432.
                while (offset < block.getSize()) {
                    // Checked before every chunk, so a cancel takes effect once the request
                    // already in flight finishes.
                    if (generation != GENERATION.get()) {
                        return;
                    }
                    int length = Math.min(Block.CHUNK_SIZE, block.getSize() - offset);
                    byte[] chunk = new byte[length];
                    file.seek(block.getStart() + offset);
                    file.readFully(chunk);
                    // The first chunk of a block opens it with the block's full size and index.
                    // Later chunks continue it with the previous context and the offset inside the
                    // block.
                    String path = offset == 0 ? "/mkblk/" + block.getSize() + "/" + block.getIndex()
                            : "/bput/" + ctx + "/" + offset;
                    Reply reply = post(host + path, task.token, batch, null, chunk);
                    // Any status other than 200 fails the whole task. State already saved for
                    // acknowledged chunks stays in the task.
                    if (reply.code != 200) {
                        fail(task, listener, new OperationMessage(reply.code, reply.body));
                        return;
                    }
                    // Throws JSONException when the reply is not JSON or has no ctx; the catch
                    // below reports that as status -1.
                    ctx = new JSONObject(reply.body).getString("ctx");
                    offset += length;
                    // Saved only after the server acknowledged the chunk, so a later run resumes
                    // at the first unacknowledged chunk.
                    task.blockEtags.set(block.getIndex(), ctx);
                    task.blockProgress.set(block.getIndex(), offset);
                    notifier.reportProgress(task, length);
                }
            }
            // A cancel that arrives after the last chunk still prevents mkfile.
            if (generation != GENERATION.get()) {
                return;
            }
            // Contexts are joined with commas in block index order.
            StringBuilder contexts = new StringBuilder();
            for (int i = 0; i < task.blockEtags.size(); i++) {
                if (i > 0) {
                    contexts.append(',');
                }
                contexts.append(task.blockEtags.get(i));
            }
            // The path is /mkfile/<total bytes> followed by /<key>/<URL-safe Base64 value> per
            // param, in the map's iteration order. For example, 5242880 bytes with param k mapped
            // to "a" gives /mkfile/5242880/k/YQ==.
            StringBuilder path = new StringBuilder("/mkfile/").append(total);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    path.append('/').append(entry.getKey()).append('/').append(EncodeUtils.urlsafeEncode(entry.getValue()));
                }
            }
            // The task key, when present, goes in the Key header, not in the path.
            final Reply reply = post(host + path, task.token, batch, task.key, contexts.toString().getBytes("UTF-8"));
            if (reply.code != 200) {
                fail(task, listener, new OperationMessage(reply.code, reply.body));
                return;
            }
            WCSLogUtil.log("mkfile: " + reply.body);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(task, reply.body);
                }
            });
        } catch (IOException | JSONException e) {
            // An exception raised after a cancel is dropped, so a cancelled upload does not call
            // the listener.
            if (generation == GENERATION.get()) {
                fail(task, listener, new OperationMessage(-1, e.toString()));
            }
        } finally {
            // Runs on every exit, including the early returns for a cancel or a failed reply.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void fail(final WCSUploadTask task, final WCSSliceUploaderListener listener, OperationMessage message) {
        WCSLogUtil.log("upload failed: " + message);
        // The listener receives a set holding exactly one message.
        final HashSet<OperationMessage> messages = new HashSet<>();
        messages.add(message);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(task, messages);
            }
        });
    }

    private static final class Reply {
        int code;
        String body;
    }

    private static Reply post(String url, String token, String batch, String key, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", token);
            connection.setRequestProperty("UploadBatch", batch);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (!TextUtils.isEmpty(key)) {
                connection.setRequestProperty("Key", EncodeUtils.urlsafeEncode(key));
            }
            // Fixed-length streaming sends the body with a known Content-Length instead of chunked
            // encoding.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            Reply reply = new Reply();
            reply.code = connection.getResponseCode();
            // Replies of 400 or above are read from the error stream, which can be null; the body
            // is then "".
            InputStream in = reply.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            // Decoded as UTF-8 whatever charset the reply declares.
            reply.body = buffer.toString("UTF-8");
            return reply;
        } finally {
            // Runs even when writing or reading throws; the IOException still reaches the caller.
            connection.disconnect();
        }
    }
}
