package app.feed.request;

import app.common.PasteurLog;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A executor which provides background thread-pool for processing background task
 * across different requests, it holds a pool of executors which accept task for a request,
 * it can make sure the execution for the same request is sequential
 */
public class RequestThreadPool {
    public static final String TAG = "RequestThreadPool";
    /**
     * Executors are never shut down. Released ones wait here for any key, and the most recently
     * freed one is reused first.
     */
    public static final LinkedList<Executor> freeExecutors = new LinkedList<>();
    public static final Map<String, ExecutorRef> executorsByKey = new HashMap<>();

    /**
     * Gets thread pool for a source id
     *
     * @param sourceKey the source id
     * @return the executor
     */
    public static synchronized Executor acquireExecutor(String sourceKey) {
        CommonUtils.logWithTag("get ", sourceKey, TAG);
        // One single-thread executor per key keeps that key's tasks in order. Every acquire must
        // be matched by one releaseExecutor call.
        RequestThreadPool.ExecutorRef pair = executorsByKey.get(sourceKey);
        if (pair == null) {
            Executor executor = null;
            if (!freeExecutors.isEmpty()) {
                PasteurLog.info(TAG, "pick up from free ones");
                executor = freeExecutors.pop();
            } else {
                PasteurLog.info(TAG, "no free ones, create new");
                executor = Executors.newSingleThreadExecutor();
            }
            pair = new RequestThreadPool.ExecutorRef(executor);
            executorsByKey.put(sourceKey, pair);
        }
        return ExecutorRef.takeExecutor(pair);
    }

    /**
     * Tell the pool that we have finish the task, maybe the executor can be reuse
     *
     * @param sourceKey the source id
     */
    public static synchronized void releaseExecutor(String sourceKey) {
        PasteurLog.info(TAG, "revert " + sourceKey);
        ExecutorRef ref = executorsByKey.get(sourceKey);
        // A release for an unmapped key only logs.
        if (ref == null) {
            PasteurLog.info(TAG, "so weired,no " + sourceKey);
            return;
        }
        // The executor is recycled only when the count reaches zero. Two acquires followed by one
        // release leave it mapped.
        if (ExecutorRef.isFreeAfterRelease(ref)) {
            PasteurLog.info(TAG, "this one is free");
            executorsByKey.remove(sourceKey);
            freeExecutors.push(ExecutorRef.takeExecutor(ref));
        }
    }

    public static final class ExecutorRef {
        public int refCount;
        public Executor executor;

        public ExecutorRef(Executor executor) {
            this.executor = executor;
            this.refCount = 0;
        }

        public static Executor takeExecutor(ExecutorRef pair) {
            return pair.retainExecutor();
        }

        public static boolean isFreeAfterRelease(ExecutorRef pair) {
            return pair.releaseRef();
        }

        private Executor retainExecutor() {
            this.refCount += 1;
            return executor;
        }

        private boolean releaseRef() {
            this.refCount -= 1;
            // A count below zero also counts as free.
            return this.refCount <= 0;
        }
    }
}
