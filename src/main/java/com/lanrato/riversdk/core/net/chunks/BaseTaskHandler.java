/*
 * Drives a chunked network transfer whose byte source and sink are supplied by subclasses through
 * prepare, readChunk, getNextChunkLength, writeChunk and getTotalSize. start stores the ChunkTask
 * and hands a TaskRunner to the executor; the runner validates the task, calls runTask, and on
 * failure decides between giving up and retrying after a delay. runTask calls prepare, checks for
 * a stop or a non-positive total size, notifies onStart, then transfer loops reading and writing
 * chunks until the reported length is 0 or -1 or shouldContinue refuses. Status codes follow the
 * header comment, the listener hears each transition, and reset clears the task when a run ends.
 */
package com.lanrato.riversdk.core.net.chunks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.http.HttpManager;
import com.lanrato.riversdk.transfer.TaskListener;
import com.lanrato.riversdk.util.ExecutorManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

// 任务状态: 1 进行中, 2 已停止, 3 已完成, 4 就绪, 5 重试, -1 出错
public abstract class BaseTaskHandler {
    /**
     * retryCount is incremented before this check, so three retries are allowed and the fourth
     * retryable failure ends the task; start clears retryCount for each run.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * 300 seconds, applied to connect, write and read timeouts in createHttpClient unless
     * getTimeoutSeconds is overridden.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 5 * 60;
    /**
     * 2097152 is 2 × 1024 × 1024 bytes, the same figure getMaxChunkSize returns.
     */
    protected static final int DEFAULT_MAX_CHUNK_SIZE = 2097152;

    private static final String TAG = "BaseTaskHandler";

    /**
     * Handler-level stop flag read by the transfer loop before each chunk; set by stop, errors,
     * end of data and reset. TaskRunner keeps its own separate flag.
     */
    protected volatile boolean stopped = false;

    protected Context context;

    protected TaskListener listener;

    /**
     * Serialises reportProgress so concurrent increments of downloadedBytes and the matching
     * listener callbacks stay in order.
     */
    protected final Object progressLock = new Object();

    //已经处理完毕的字节数量 , 全局
    protected volatile long downloadedBytes = 0;

    private volatile int retryCount = 0;


    public static class NetException extends Exception {

        public NetException() {
            super("network error!");
        }

        public NetException(String message) {
            super(message);
        }

    }

    /**
     * Like FileAlreadyExistsException and FileNotExistsException, isRetryable rejects it, so one
     * occurrence fails the task at once.
     */
    public static class ServerReturnException extends Exception {
        public ServerReturnException(String message) {
            super(message);
        }
    }

    public static class FileAlreadyExistsException extends Exception {

        public FileAlreadyExistsException() {
            super("file is already exists!!");
        }

    }

    public static class FileNotExistsException extends Exception {

        public FileNotExistsException(String message) {
            super(message);
        }

        public FileNotExistsException() {
            super("file does not exist!!");
        }

    }

    protected TaskRunner worker = new TaskRunner();

    /**
     * Shared executor by default; after setExecutor(null), start runs the worker on the calling
     * thread.
     */
    private ExecutorService executor = ExecutorManager.getInstance().getExecutor();

    /**
     *
     * 返回单块任务的最大容量 -- chunk。
     *
     * @return 单块最大字节数
     */
    protected int getMaxChunkSize() {
        return DEFAULT_MAX_CHUNK_SIZE;
    }

    /**
     * 每块写入后确定是否要继续传输。
     *
     * @return false，任务失败
     */
    protected boolean shouldContinue() {
        // Called after each writeChunk; returning false marks the task -1, reports an error and
        // ends the loop without advancing chunkStart.
        return true;
    }

    protected int getTimeoutSeconds() {
        return DEFAULT_TIMEOUT_SECONDS;
    }

    /**
     * 将块数据写到对应位置 ， 写入到指定的Task。
     *
     * @param buff 块数据
     * @param task 任务配置信息
     * @throws Exception 文件写出错
     */
    protected abstract void writeChunk(byte[] buff, ChunkTask task) throws Exception;

    /**
     * 初始化必要的数据，例如 ，获取下载文件的大小。
     *
     * @param task 任务配置信息
     * @throws Exception 文件读出错
     */
    protected abstract void prepare(ChunkTask task) throws Exception;

    /**
     * 从任务配置中 ， 取出指定偏移量的块数据。
     *
     * @param task 任务配置信息
     * @return 返回字节数据
     * @throws Exception 网络问题或者文件打开出错
     */
    protected abstract byte[] readChunk(ChunkTask task) throws Exception;

    /**
     * 返回文件的大小。
     *
     * @return 文件大小
     */
    protected abstract long getTotalSize();

    /**
     * chunk大小
     */
    protected abstract int getNextChunkLength();

    protected long getStartOffset() {
        return 0;
    }

    protected boolean isSuccess() {
        return true;
    }

    public ChunkTask getTask() {
        return task;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Exceptions already seen during the current run, used to fail fast when the same error comes
     * back; cleared by start and reset.
     */
    private static class ErrorRecords {

        private ArrayList<Exception> exceptions = new ArrayList<>();

        public ErrorRecords() {

        }

        public void clear() {
            if (exceptions != null && exceptions.size() > 0) {
                exceptions.clear();
            }
        }

        /**
         * Matches the same object, or a recorded exception of the exact same class with an equal
         * message; TextUtils.equals treats two null messages as equal. Two separate new
         * NetException() instances therefore match, both carrying "network error!".
         */
        public boolean contains(Exception e) {
            if (e == null)
                return false;

            if (exceptions == null || exceptions.size() == 0)
                return false;

            if (exceptions.contains(e))
                return true;

            for (Exception recorded : exceptions) {
                if (recorded.getClass() == e.getClass()) {
                    if (TextUtils.equals(recorded.getMessage(), e.getMessage()))
                        return true;
                }
            }

            return false;
        }

        public void put(Exception e) {
            if (exceptions.contains(e)) {
                return;
            }

            exceptions.add(e);
        }

        public void remove(Exception e) {
            if (exceptions.contains(e)) {
                exceptions.remove(e);
            }
        }

    }

    private final ErrorRecords errorRecords = new ErrorRecords();

    /**
     * Anything not listed, including NetException and the IllegalArgumentException from
     * validateConfig, is retryable.
     */
    protected boolean isRetryable(Exception e) {
        //不是不可进行重试的异常。
        return !((e instanceof FileAlreadyExistsException) ||
            (e instanceof FileNotExistsException) ||
            (e instanceof ServerReturnException) ||
            (e instanceof FileNotFoundException)
        );
    }


    /**
     * 启动任务
     */
    public void start(ChunkTask task) {
        // Held on this so two start calls cannot interleave; a task already ready (4) or running
        // (1) is refused with IllegalStateException.
        synchronized (this) {
            this.task = task;

            if (4 == task.getStatus() || task.getStatus() == 1) {
                throw new IllegalStateException("current handler already started ...");
            }

            this.stopped = false;
            this.worker.stopped = false;
            this.retryCount = 0;
            this.errorRecords.clear();
            this.task.setStatus(4);
            this.task.setTotalSize(getTotalSize());

            if (listener != null) {
                listener.onReady(this.task);
            }

            // The task is marked ready before the worker runs, which may finish and clear it.
            // With no executor the worker runs to completion on the calling thread.
            if (this.executor != null) {
                this.executor.execute(worker);
            } else {
                worker.run();
            }
        }
    }

    public int getProgress() {
        return this.task.getDownloadedSize();
    }

    /**
     * 终止任务
     */
    public void stop() {

        // Does nothing once the run has ended (no task) or for a task already stopped (2),
        // completed (3) or failed (-1).
        if (null == task || 2 == task.getStatus() || 3 == task.getStatus() || -1 == task.getStatus()) {
            return;
        }

        // Both flags are needed: this one ends the transfer loop before the next chunk, the
        // worker's one ends pending retries.
        this.stopped = true;
        task.setStatus(2);
        worker.stop();

        if (null != listener) {
            listener.onStop(task);
        }

        reset();
    }

    class TaskRunner implements Runnable {

        private volatile boolean stopped = false;
        /**
         * Fixed two-second pause between attempts, with no backoff.
         */
        private long retryDelayMs = 2000;

        /**
         * A task already marked stopped (2) keeps its status and the listener is not told of the
         * error; either way the handler stops.
         */
        private void onError(Exception e) {
            Log.w(TAG, "catchError message:" + e.getMessage());
            //没有停止的情况下
            if (task.getStatus() != 2) {
                //修改状态
                task.setStatus(-1);

                //发送消息
                if (listener != null) {
                    listener.onError(100004, task, e);
                }
            }

            BaseTaskHandler.this.stopped = true;
        }

        @Override
        public void run() {
            doRun();
        }

        private void doRun() {
            try {
                // Checked on each attempt, including retries, so stop during a retry delay ends
                // the retry chain.
                if (stopped ) {
                    // 自动 停止时重试机制停用
                    return;
                }

                validateConfig();

                runTask(task);

            } catch (Exception e) {

                if (!isRetryable(e)) {
                    onError(e);
                    return;
                }

                // Example: an empty URL raises an IllegalArgumentException with the same message
                // on each attempt; the first is recorded and retried after the delay, the second
                // matches here and fails the task.
                if (errorRecords.contains(e)) {
                    onError(e);
                    return;
                }

                errorRecords.put(e);

                if (++retryCount > MAX_RETRY_COUNT) {
                    //记录了需要重试的异常到达了次数,那么将会停止
                    onError(e);
                    return;
                }

                //任务已经被外部终止了
                if (task.getStatus() == 2) {
                    onError(e); return;
                }

                //进行重试如果状态没有变化的话
                retryAfterDelay();
            }
        }

        /*
         * 进行延迟重试
         */
        private void retryAfterDelay() {
            try {
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                onError(e);
                return;
            }
            // stop during the delay has already ended the run.
            if (stopped) {
                return;
            }

            // Marks the task as retrying and re-enters doRun recursively; depth stays bounded
            // because each failed pass raises retryCount toward its limit.
            task.setStatus(5);
            doRun();
        }

        public void stop() {
            this.stopped = true;
        }
    }

    private void runTask(ChunkTask task) throws Exception {
        // Marked running before prepare, so a stop issued during prepare is seen by the check
        // below.
        task.setStatus(1);

        //预处理
        prepare(task);
        //如果外面关闭了其中步骤一个
        if (stopped) {
            // On a stop during prepare the listener hears finished, stopped or an error according
            // to the status at that moment; reset runs on every branch.
            worker.stop();

            if (listener == null) {
                reset();
                return;
            }

            //通知上层
            if (task.getStatus() == 3) {
                listener.onFinished(task);
            } else if (task.getStatus() == 2) {
                listener.onStop(task);
            } else {
                listener.onError(100001, task, new Exception("error during prepare!"));
            }

            reset();
            return;
        }

        // A size of zero or less after prepare is reported as a missing file and the run ends
        // without transferring.
        if (getTotalSize() <= 0) {
            task.setStatus(-1);
            stopped = true;
            //通知错误
            if (listener != null) {
                listener.onError(100007, task, new FileNotExistsException());
            }

            reset();

            return;
        }

        task.setTotalSize(getTotalSize());

        if (listener != null) {
            listener.onStart(task);
        }


        transfer(task);

        // A stop (already told onStop) or a refused chunk (already an error) ends the run here;
        // a stopped task stays stopped (2) though the loop marked its last chunk running.
        if (worker.stopped || task.getStatus() == -1) {
            if (worker.stopped) {
                task.setStatus(2);
            }
            reset();
            return;
        }

        // isSuccess lets a subclass turn a loop that ended normally into an error (-1).
        if (isSuccess()) {
            task.setStatus(3);
            if (listener != null) {
                listener.onFinished(task);
            }

        } else {
            task.setStatus(-1);
            if (listener != null) {
                listener.onError(100000, this.task, new Exception("network error!!"));
            }
        }

        reset();
    }

    /**
     * 重置内部运行必须的数据。
     */
    protected void reset() {
        // Ends the run: drops the task, stops the loop and forgets recorded errors; retryCount and
        // downloadedBytes are left as they are.
        task = null;
        stopped = true;
        errorRecords.clear();

    }

    /**
     * 待被下载的任务。
     */
    protected ChunkTask task;

    /**
     * 对外提供的添加任务方法。
     *
     * @param task 任务配置信息
     */
    public void setTask(ChunkTask task) {
        this.task = task;
    }

    /**
     * 分块传输主体
     *
     * @param task 任务配置信息
     * @throws Exception 文件读出错
     */
    protected void transfer(final ChunkTask task) throws Exception {
        while (!stopped) {
            // readChunk runs before the length check, so it is called once more on the pass that
            // finds the end of data.
            byte[] buff = readChunk(task);

            long chunkSize = getNextChunkLength();

            LogHelper.e(TAG, "=================== chunkSize = " + chunkSize);

            if (chunkSize == -1 || chunkSize == 0) {
                // 流已经读取完毕
                stopped = true;
                break;
            }

            // Example: chunkStart 0 and length 2097152 give offset 2097152; after a write that
            // shouldContinue accepts, chunkStart and resumeOffset move to 2097152 for the next
            // pass, while a refusal leaves chunkStart at 0.
            task.setOffset(task.getChunkStart() + chunkSize);
            writeChunk(buff, task);
            if (shouldContinue()) {
                // 下载成功后会由下一次迭代决定
                task.setChunkStart(task.getOffset());
                task.setResumeOffset(task.getOffset());
                task.setStatus(1);
            } else {
                task.setStatus(-1);
                if (listener != null) {
                    listener.onError(100003, task, new Exception("network error!!"));
                }

                // 标识任务停止
                stopped = true;
                break;
            }
        }
    }

    protected void reportProgress(long increment) {
        synchronized (progressLock) {
            downloadedBytes += increment;
            if (listener != null) {
                listener.onProgress(downloadedBytes, getTotalSize());
            }
        }
    }


    protected OkHttpClient createHttpClient() {
        // newBuilder shares the base client's connection pool and dispatcher while the three
        // timeouts are replaced with getTimeoutSeconds.
        OkHttpClient.Builder builder = HttpManager.getClient().newBuilder();
        builder.connectTimeout(getTimeoutSeconds(), TimeUnit.SECONDS);
        builder.writeTimeout(getTimeoutSeconds(), TimeUnit.SECONDS);
        builder.readTimeout(getTimeoutSeconds(), TimeUnit.SECONDS);

        return builder.build();
    }

    private void validateConfig() {
        if (TextUtils.isEmpty(this.getTask().getUrl())) {
            throw new IllegalArgumentException("TargetUrl can not be a null value!!");
        }
        if (TextUtils.isEmpty(this.getTask().getName())) {
            throw new IllegalArgumentException("name can not be a null value!");
        }
    }

    protected int getRetryCount() {
        return retryCount;
    }
}
