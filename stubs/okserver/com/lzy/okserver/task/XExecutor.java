// Stand-in for OkServer 2.x com.lzy.okserver.task.XExecutor: the task thread pool; tells its listeners on the main thread when the last task has ended.
package com.lzy.okserver.task;

import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XExecutor extends ThreadPoolExecutor {
    private final List<OnAllTaskEndListener> allTaskEndListeners = new CopyOnWriteArrayList<>();

    public XExecutor(int corePoolSize) {
        super(corePoolSize, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, "okserver-task");
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // the worker that ran r still counts as active here
        if (getActiveCount() <= 1 && getQueue().isEmpty()) {
            OkGo.getInstance().getDelivery().post(() -> {
                for (OnAllTaskEndListener l : allTaskEndListeners) l.onAllTaskEnd();
            });
        }
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.remove(listener);
    }

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
