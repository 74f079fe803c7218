/*
 * Runs a task on one background thread at once and every 10 seconds after start, passing the
 * current time as "yyyy-MM-dd HH:mm:ss" to whichever callback is set when each run fires. stop
 * shuts the scheduler down for good, so the instance cannot be started again.
 */
package com.valtevio.car.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyScheduledTask {
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * volatile so a callback set from another thread is seen by the scheduler thread on its next
     * run.
     */
    private volatile onUpDateCallback onUpDateCallback;

    public void setConfirmCallBack(MyScheduledTask.onUpDateCallback onUpDateCallback) {
        this.onUpDateCallback = onUpDateCallback;
    }

    public void start() {
        // 每10秒执行一次任务
        Runnable task = () -> {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Adding zero days leaves the time unchanged.
                calendar.add(Calendar.DAY_OF_MONTH, 0);
                String startTime1 = sdf.format(calendar.getTime());
                LogDog.i("当前时间11:" + startTime1);
                if (onUpDateCallback != null) {
                    LogDog.i("触发回调");
                    onUpDateCallback.onUpDate(startTime1);
                }
            } catch (Exception e) {
                // Catching here matters because scheduleAtFixedRate cancels all later runs once
                // the task throws.
                LogDog.e("任务执行失败: " + e.getMessage());
            }
        };

        // 立即执行第一次，之后每10秒执行一次
        scheduler.scheduleAtFixedRate(task, 0, 10, TimeUnit.SECONDS);
    }

    public void stop() {
        // After shutdown a second start throws RejectedExecutionException.
        scheduler.shutdown();
    }

    public interface onUpDateCallback {
        void onUpDate(String time);
    }

    public static void main(String[] args) {
        MyScheduledTask task = new MyScheduledTask();
        task.start();

        // 运行1分钟后停止
        try {
            // Over 60 seconds the task fires at 0, 10, … 50 and possibly 60 seconds, six or seven
            // times.
            Thread.sleep(60000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        task.stop();
    }
}
