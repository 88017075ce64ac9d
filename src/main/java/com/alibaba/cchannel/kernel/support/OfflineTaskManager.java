/*
 * Queues work for the channel connection in two places: ReportTask instances are persisted through
 * MsgSqliteService, and every other OfflineTask stays in an in-memory list guarded by taskLock.
 * The constructor opens the SQLite database under the cache directory and creates the
 * AttachService handed out to callers. executeOfflineTask snapshots both queues and posts each
 * task to a Handler. A task is removed only after it executes without throwing, so a failed task
 * is tried again on the next call.
 */
package com.alibaba.cchannel.kernel.support;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.cchannel.kernel.persistence.AttachService;
import com.alibaba.cchannel.kernel.persistence.sqlite.DBOpenHelper;
import com.alibaba.cchannel.kernel.persistence.sqlite.MsgSqliteService;
import com.alibaba.cchannel.utils.DynamicLibLoaderUtils;
import com.alibaba.cpush.client.CloudChannelClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineTaskManager {

    private final Context context;
    private MsgSqliteService msgSqliteService;
    private AttachService attachService;

    public OfflineTaskManager(Context context) {
        this.context = context;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(context, getDbPath());
        msgSqliteService = new MsgSqliteService(dbOpenHelper);
        attachService = new AttachService(context);
        Log.i("CCP","init sqlite db success");
    }

    public AttachService getAttachService() {
        return attachService;
    }

    public MsgSqliteService getMsgSqliteService() {
        return msgSqliteService;
    }

    private String getDbPath() {
        // Resolves to <cache dir>/database/cpush_data.db.
        String filePath = DynamicLibLoaderUtils.getCachePath(context).getAbsolutePath() + File.separator + "database" + File.separator + "cpush_data.db";
        return filePath;
    }


    private List<OfflineTask> taskLists = new ArrayList<OfflineTask>();
    /**
     * Guards taskLists; add and remove are only called while holding it.
     */
    Object taskLock = new Object();

    public OfflineTaskManager addTask(OfflineTask task){
        Log.i("CCP","OfflineTaskManager: add task ...");
        synchronized (taskLock){
            add(task);
        }
        return this;
    }

    private void add(OfflineTask task) {
        if (task instanceof ReportTask) {
            ReportTask msgTask = (ReportTask) task;
            msgSqliteService.save(msgTask);
        }else{
            taskLists.add(task);
        }
    }

    /**
     * Package-private; non-report tasks are removed from the list by equals, report tasks from the
     * database by id.
     */
    final void remove(OfflineTask task) {
        if (task instanceof ReportTask){
            ReportTask msgTask = (ReportTask) task;
            msgSqliteService.remove(msgTask.getId());
        }else{
            taskLists.remove(task);
        }
    }

    public void executeOfflineTask(final CloudChannelClient connection, final Handler handler){


        List<OfflineTask> newTaskList;
        synchronized (taskLock){
            // Copied under the lock so later addTask calls and the posted removals cannot disturb
            // the loop below.
            newTaskList = new ArrayList<OfflineTask>(taskLists);
        }

        // Report tasks are re-read from the database on each call rather than held in memory.
        List<ReportTask> tasks = msgSqliteService.getMessageList(1000);
        if(tasks != null && tasks.size() > 0){
            newTaskList.addAll(tasks);
        }

        for(final OfflineTask offlineTask : newTaskList){
            // All tasks run one after another on the handler's thread, in the order posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        offlineTask.execute(connection);
                        synchronized (taskLock){
                            // Reached only when execute returns normally; a thrown exception skips
                            // removal and is logged.
                            remove(offlineTask);
                        }
                    }catch (Throwable throwable){
                        Log.e("CCP", "ex", throwable);
                    }
                }
            });
        }
    }

}
