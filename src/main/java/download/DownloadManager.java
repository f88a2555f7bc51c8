/*
 * enqueue turns a task into a Job and records it in JOBS under its tag, so each tag has at most
 * one download at a time; a second request for a busy tag only attaches its callback. Three daemon
 * threads take queued jobs, higher priority first and then oldest first. A job fetches its
 * addresses one after another to the mapper's paths and posts every event to the main thread.
 * There the listeners are gathered: the job's callback, those added by check, the tag's listeners
 * and the all-tag listeners. A finished job leaves JOBS, and fetchAll then judges the state by the
 * files on disk.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fetches files over HTTP in the background, a few at a time, and tells the listeners of each
 * download's tag. The state of a tag is 0 (nothing there), 1 (waiting), 2 (downloading) or
 * 3 (every file present). A download ends with 0 (done), 1 (failed: no network, a read or write
 * error, a server fault, or cancelled) or 2 (the server refused the file, as it does for a resource
 * this version of the app can't use; the screens then offer the update).
 */
public final class DownloadManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DOWNLOADED = 3;

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_REFUSED = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong SEQUENCE = new AtomicLong();
    /**
     * Core and maximum size are both 3 over an unbounded queue, so at most three downloads run and
     * the rest wait. execute puts the Job itself into the PriorityBlockingQueue, which is why Job
     * is Comparable. Daemon threads do not keep the process alive.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "download");
                thread.setDaemon(true);
                return thread;
            });
    /**
     * Maps each tag to its queued or running job. putIfAbsent in start keeps one job per tag, and
     * finish removes it.
     */
    private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();
    private static final Map<String, List<DownloadListener>> LISTENERS = new ConcurrentHashMap<>();
    private static final List<DownloadListener> ALL_TAGS = new CopyOnWriteArrayList<>();

    private DownloadManager() {
    }

    public static void enqueue(DownloadTask task) {
        start(new Job(task.getTag(), Collections.singletonList(task.url), task.pathMapper, task.callback,
                0, false, task.priority));
    }

    public static void enqueue(BatchDownloadTask task) {
        start(new Job(task.tag, task.urls, task.pathMapper, task.callback, task.expectedSize, task.renameMode, 0));
    }

    private static void start(Job job) {
        // putIfAbsent checks and records in one step, so two threads enqueueing the same tag
        // cannot both start it.
        if (job.tag == null || JOBS.putIfAbsent(job.tag, job) != null) {
            // The tag is downloading already: the new callback hears that download instead.
            if (job.tag != null && job.callback != null) {
                check(job.tag, job.callback);
            }
            return;
        }
        EXECUTOR.execute(job);
    }

    /** Stops the tag's download; its listeners hear result 1. */
    public static void cancel(String tag) {
        Job job = tag == null ? null : JOBS.get(tag);
        if (job != null) {
            job.cancelled = true;
            // remove succeeds only while the job is still queued. Then run never happens, so
            // finish is called here, and listeners hear an end without a start. A running job
            // instead sees cancelled between files or reads and ends by itself.
            if (EXECUTOR.remove(job)) {
                job.finish(RESULT_FAILED);
            }
        }
    }

    /** The callback hears the tag's running download, if there is one. */
    public static void check(String tag, DownloadListener callback) {
        Job job = tag == null ? null : JOBS.get(tag);
        if (job != null) {
            // addIfAbsent keeps a single copy of the callback, so calling check twice does not
            // double its events.
            job.extra.addIfAbsent(callback);
        }
    }

    public static int fetch(String url, PathMapper mapper) {
        return fetchAll(url, Collections.singletonList(url), mapper);
    }

    /** The state of the tag's download, whose file is where the mapper puts key. */
    public static int fetchWithKey(String tag, String key, PathMapper mapper) {
        return fetchAll(tag, Collections.singletonList(key), mapper);
    }

    /** The state of the tag's download, whose files are where the mapper puts the keys. */
    public static int fetchAll(String tag, List<String> keys, PathMapper mapper) {
        // A queued or running job answers with its own state, 1 or 2. The files are looked at only
        // when no job holds the tag.
        Job job = tag == null ? null : JOBS.get(tag);
        if (job != null) {
            return job.state;
        }
        if (keys == null || keys.isEmpty()) {
            return STATE_NONE;
        }
        for (String key : keys) {
            File file = new File(mapper.map(key));
            if (!file.exists() || file.length() <= 0) {
                return STATE_NONE;
            }
        }
        // The result is 3 only when every key's file exists with some content. For example, two
        // keys with one file missing or empty give 0.
        return STATE_DOWNLOADED;
    }

    public static void addListener(String tag, DownloadListener listener) {
        List<DownloadListener> list = LISTENERS.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // Another thread may have added a list in between. putIfAbsent then returns that list,
            // and it is used so that no listener is lost.
            List<DownloadListener> old = LISTENERS.putIfAbsent(tag, list);
            if (old != null) {
                list = old;
            }
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Whether any listener still waits on the tag. */
    public static boolean hasListeners(String tag) {
        List<DownloadListener> list = LISTENERS.get(tag);
        return list != null && !list.isEmpty();
    }

    /** The listener hears the downloads of every tag. */
    public static void addListener(DownloadListener listener) {
        if (!ALL_TAGS.contains(listener)) {
            ALL_TAGS.add(listener);
        }
    }

    public static void removeListener(String tag, DownloadListener listener) {
        List<DownloadListener> list = LISTENERS.get(tag);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Removes the listener from every tag. */
    public static void removeListener(DownloadListener listener) {
        ALL_TAGS.remove(listener);
        for (List<DownloadListener> list : LISTENERS.values()) {
            list.remove(listener);
        }
    }

    /** Removes every listener of the tag. */
    public static void removeListener(String tag) {
        // A job already running still notifies its own callback, check's callbacks and the all-tag
        // listeners.
        LISTENERS.remove(tag);
    }

    /** Removes every listener; running downloads go on. */
    public static void clear() {
        LISTENERS.clear();
        ALL_TAGS.clear();
    }

    /**
     * Marks a 4xx reply so that run can tell result 2 from other failures. Being an IOException,
     * it goes through fetchOne's cleanup like any other failure.
     */
    private static final class RefusedException extends IOException {
        RefusedException(String message) {
            super(message);
        }
    }

    private static final class Job implements Runnable, Comparable<Job> {
        final String tag;
        final List<String> urls;
        final PathMapper mapper;
        final DownloadListener callback;
        final long expectedSize;
        final boolean renameMode;
        final int priority;
        /**
         * Taken at creation, so among equal priorities the job enqueued first runs first.
         */
        final long sequence = SEQUENCE.incrementAndGet();
        /**
         * Callbacks from later requests for the same tag, added through check.
         */
        final CopyOnWriteArrayList<DownloadListener> extra = new CopyOnWriteArrayList<>();
        /**
         * Stays 1 while queued and becomes 2 when a thread starts run. It never becomes 3, since a
         * finished job leaves JOBS and fetchAll reads the files instead.
         */
        volatile int state = STATE_WAITING;
        volatile boolean cancelled;
        private long current;
        /**
         * Expected bytes: expectedSize, or, when that is 0 or less, the sum of the lengths the
         * server has given so far.
         */
        private long total;

        Job(String tag, List<String> urls, PathMapper mapper, DownloadListener callback, long expectedSize,
            boolean renameMode, int priority) {
            this.tag = tag;
            this.urls = new ArrayList<>(urls);
            this.mapper = mapper;
            this.callback = callback;
            this.expectedSize = expectedSize;
            this.renameMode = renameMode;
            this.priority = priority;
        }

        @Override
        public int compareTo(Job other) {
            // Higher priority sorts first. A job of priority 2 against one of 0 gives 0 - 2 = -2,
            // so the queue hands it out before the other.
            if (priority != other.priority) {
                return other.priority - priority;
            }
            return Long.compare(sequence, other.sequence);
        }

        /**
         * Built anew for each event on the main thread, so listeners added after an event was
         * posted still hear it.
         */
        private List<DownloadListener> receivers() {
            List<DownloadListener> receivers = new ArrayList<>();
            if (callback != null) {
                receivers.add(callback);
            }
            receivers.addAll(extra);
            List<DownloadListener> tagged = LISTENERS.get(tag);
            if (tagged != null) {
                receivers.addAll(tagged);
            }
            receivers.addAll(ALL_TAGS);
            return receivers;
        }

        @Override
        public void run() {
            state = STATE_DOWNLOADING;
            // The start is posted before any byte is fetched, and the main thread runs posts in
            // order, so it is heard before progress and end.
            MAIN.post(() -> {
                for (DownloadListener listener : receivers()) {
                    listener.onDownloadStart(tag);
                }
            });
            total = expectedSize;
            int result = RESULT_OK;
            try {
                for (String url : urls) {
                    // Checked before each file, so a cancel between files ends with 1 and leaves
                    // the files already fetched in place.
                    if (cancelled) {
                        result = RESULT_FAILED;
                        break;
                    }
                    fetchOne(url, mapper.map(url));
                }
            } catch (RefusedException e) {
                result = RESULT_REFUSED;
            } catch (IOException | RuntimeException e) {
                result = RESULT_FAILED;
            }
            finish(result);
        }

        private void fetchOne(String url, String path) throws IOException {
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // In rename mode the file appears at its final path only once it is complete, so a
            // half-written file never sits at the path fetchAll checks.
            File out = renameMode ? new File(path + ".tmp") : target;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            try {
                int code = connection.getResponseCode();
                // Any 4xx code, such as 404 or 403, is a refusal (2). Other codes outside 2xx,
                // such as 500 or a 3xx left after redirects, are plain failures (1).
                if (code / 100 == 4) {
                    throw new RefusedException("HTTP " + code + " for " + url);
                }
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                long length = connection.getContentLengthLong();
                // With no expected size, each file's length is added as that file starts. A reply
                // without a length (-1) adds nothing, and Math.max in reportProgress then keeps
                // total from trailing current.
                if (expectedSize <= 0 && length > 0) {
                    total += length;
                }
                try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    // Within a file, progress is sent at most once per 100 ms, so a fast download
                    // does not flood the main thread.
                    long lastReport = 0;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked between reads, so a cancel stops within one 16 KB buffer. The
                        // thrown IOException deletes the partial file below.
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        os.write(buffer, 0, read);
                        current += read;
                        long now = System.currentTimeMillis();
                        if (now - lastReport > 100) {
                            lastReport = now;
                            reportProgress();
                        }
                    }
                }
                reportProgress();
            } catch (IOException e) {
                // The partial file is removed on any read, write or HTTP failure. In plain mode
                // that file is the target itself.
                out.delete();
                throw e;
            } finally {
                connection.disconnect();
            }
            if (renameMode && !out.renameTo(target)) {
                throw new IOException("cannot move " + out + " to " + target);
            }
        }

        private void reportProgress() {
            final long now = current;
            // total is raised to at least current. For example, with no lengths known, 5,000 bytes
            // read report 5,000 of 5,000.
            final long all = Math.max(total, now);
            MAIN.post(() -> {
                for (DownloadListener listener : receivers()) {
                    listener.onDownloadProgress(tag, now, all);
                }
            });
        }

        void finish(final int result) {
            // The tag is removed only while it still maps to this job, so a newer job for the same
            // tag stays recorded.
            JOBS.remove(tag, this);
            // The end is posted after the tag is free, so a listener may enqueue the tag again
            // from onDownloadEnd.
            MAIN.post(() -> {
                for (DownloadListener listener : receivers()) {
                    listener.onDownloadEnd(tag, result);
                }
            });
        }
    }
}
