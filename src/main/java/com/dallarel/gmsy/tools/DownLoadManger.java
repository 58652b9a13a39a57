/*
 * Drives game APK downloads through xUtils. down creates a DownTask and records it in tasks; the
 * task's callbacks move the GameInfo through the status values and save it; pause and delete
 * cancel the task and drop it from tasks. Screens register as observers and are told of each
 * change through notifyChanged. The single instance owns the tasks map and the observer list,
 * which have no locking while the callbacks arrive on the main thread, so callers should stay on
 * that thread too. isInstall reconciles the stored status with the package manager, and install
 * and open hand a downloaded or installed game to the system.
 */
package com.dallarel.gmsy.tools;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.callback.DownloadObserver;
import com.mc.developmentkit.utils.ToastUtil;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏下载管理（单例）
 * The state of each game is kept in its GameInfo row (DbUtils.getDB()) as btnStatus:
 * 0 未下载, 1 等待, 2 下载中 (progress / zsize in bytes), 3 已下载, 4 失败, 5 已安装, 6 暂停.
 * Every change is saved and then reported to the observers on the main thread.
 */
public class DownLoadManger {

    /**
     * Must equal the authority of the app's FileProvider; Utils.download uses the same string, so
     * the two change together.
     */
    private static final String AUTHORITY = "com.dallarel.gmsy.fileprovider";

    private static DownLoadManger instance;

    private DbManager db;
    /**
     * Observers are kept in registration order, and addObserver skips duplicates, so each observer
     * is called once per change.
     */
    private List<DownloadObserver> observers = new ArrayList<DownloadObserver>();
    /** Running tasks of this process, by game id. */
    private Map<Integer, DownTask> tasks = new HashMap<Integer, DownTask>();

    private DownLoadManger() {
        db = DbUtils.getDB();
        // Rows left waiting or downloading by an earlier process have no task any more; they
        // become paused so that a tap resumes them.
        try {
            // One update covers both states and keeps the progress, e.g. a row at 2 with progress
            // 5000000 keeps that progress and becomes 6.
            db.update(GameInfo.class, WhereBuilder.b("btnStatus", "=", 1).or("btnStatus", "=", 2),
                    new KeyValue("btnStatus", 6));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so that two threads cannot both build the manager and run the constructor's
     * reset twice.
     */
    public static synchronized DownLoadManger getInstance() {
        if (instance == null) {
            instance = new DownLoadManger();
        }
        return instance;
    }

    public void addObserver(DownloadObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    /**
     * 开始或继续下载。The .tmp file of an earlier attempt is resumed.
     */
    public void down(GameInfo info) {
        // A second tap while the game is downloading does nothing; without this check, two tasks
        // would write the same file.
        if (tasks.containsKey(info.id)) {
            return;
        }
        // On a first download both values start at 0.0, so observers always see numbers, even
        // before the first onLoading.
        if (info.progress == null) {
            info.progress = 0.0;
        }
        if (info.zsize == null) {
            info.zsize = 0.0;
        }
        // Status 1 is saved and announced before the request starts, so the list shows the game as
        // waiting at once.
        info.btnStatus = 1;
        save(info);
        notifyChanged(info);

        DownTask task = new DownTask(info);
        // The task is put in tasks before get is called, so isCurrent is already true for its
        // first callback.
        tasks.put(info.id, task);
        RequestParams params = new RequestParams(info.url);
        params.setSaveFilePath(getFile(info).getAbsolutePath());
        // Auto resume makes xUtils continue from the partial file instead of starting over; delete
        // removes that partial file so the next download starts fresh.
        params.setAutoResume(true);
        // The Cancelable is kept so that pause and delete can stop this request.
        task.cancelable = x.http().get(params, task);
    }

    /**
     * 暂停下载，已下载的部分保留
     */
    public void pause(GameInfo info) {
        // When a task is running, its own GameInfo is saved because it holds the latest progress;
        // otherwise the passed object is marked paused, e.g. a row already at 4.
        GameInfo game = info;
        DownTask task = tasks.remove(info.id);
        if (task != null) {
            task.cancelable.cancel();
            game = task.game;
        }
        game.btnStatus = 6;
        save(game);
        notifyChanged(game);
    }

    /**
     * 删除下载任务和文件。The caller deletes the row itself.
     */
    public void delete(GameInfo info) {
        // The task is removed first so that any late callback fails isCurrent and cannot write a
        // status back after the reset.
        DownTask task = tasks.remove(info.id);
        if (task != null) {
            task.cancelable.cancel();
        }
        File file = getFile(info);
        // Both the finished APK and the partial .tmp file are removed; File.delete just returns
        // false when a file is absent.
        file.delete();
        new File(file.getAbsolutePath() + ".tmp").delete();
        // The reset is only in memory and sent to observers, not saved; zsize is left as it was.
        info.btnStatus = 0;
        info.progress = 0.0;
        notifyChanged(info);
    }

    /**
     * 安装已下载的APK
     */
    public void install(GameInfo info) {
        // getUriForFile throws if the folder that getFile picked, external or internal, is not
        // covered by the provider's paths.
        Uri uri = FileProvider.getUriForFile(x.app(), AUTHORITY, getFile(info));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context, not an Activity, starts the
        // installer; the read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        x.app().startActivity(intent);
    }

    /**
     * 打开已安装的游戏
     */
    public void open(GameInfo info) {
        // A null intent covers both a package with no launcher activity and one that is no longer
        // installed.
        Intent intent = x.app().getPackageManager().getLaunchIntentForPackage(info.pager_name);
        if (intent == null) {
            ToastUtil.showToast("无法打开该游戏");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        x.app().startActivity(intent);
    }

    /**
     * 检查是否已安装。The stored row is checked (the given game when there is none): an installed
     * package makes it 5; a 5 whose package is gone goes back to 3 if the APK is still there,
     * else to 0. Games being downloaded are left alone.
     */
    public void isInstall(GameInfo info) {
        // A running task owns the status, and reconciling here would overwrite 1 or 2 with 5 or 3.
        if (tasks.containsKey(info.id)) {
            return;
        }
        // The stored row is preferred because the passed object may carry an older status.
        GameInfo game = find(info.id);
        if (game == null) {
            game = info;
        }
        boolean installed = isInstalled(info.pager_name);
        // Worked cases: installed with status 3 becomes 5; not installed with status 5 and the APK
        // present becomes 3; any other pair, such as not installed with 4, returns without saving
        // or notifying.
        if (installed && game.btnStatus != 5) {
            game.btnStatus = 5;
        } else if (!installed && game.btnStatus == 5) {
            game.btnStatus = getFile(game).exists() ? 3 : 0;
        } else {
            return;
        }
        save(game);
        notifyChanged(game);
    }

    /**
     * 下载列表：等待、下载中、暂停、失败和已下载的游戏
     */
    public List<GameInfo> getXia() {
        // Rows at 0 and 5 are left out, so statuses 1, 2, 3, 4 and 6 are listed.
        List<GameInfo> list = null;
        try {
            list = db.selector(GameInfo.class)
                    .where("btnStatus", "!=", 0)
                    .and("btnStatus", "!=", 5)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Never returns null: a failed query or no matching rows gives an empty list.
        return list == null ? new ArrayList<GameInfo>() : list;
    }

    /**
     * Returns null both when the row is missing and when the query fails.
     */
    private GameInfo find(int id) {
        try {
            return db.findById(GameInfo.class, id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * saveOrUpdate inserts a new row or replaces the one with the same id. A failure is only
     * logged, so memory and the observers can get ahead of the database.
     */
    private void save(GameInfo info) {
        try {
            db.saveOrUpdate(info);
        } catch (DbException e) {
            e.printStackTrace();
            Log.e("保存下载状态异常", e.toString());
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; flags 0 ask
     * for no extra details.
     */
    private boolean isInstalled(String packageName) {
        try {
            x.app().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 游戏APK的保存位置 */
    private File getFile(GameInfo info) {
        // Uses the external app files folder when it is available and the internal one otherwise.
        // The name is the game id, e.g. id 12 gives 12.apk, so two games never share a file.
        File dir = x.app().getExternalFilesDir(null);
        if (dir == null) {
            dir = x.app().getFilesDir();
        }
        return new File(dir, info.id + ".apk");
    }

    private void notifyChanged(final GameInfo info) {
        // autoPost runs the block on the main thread, either at once or by posting it there, so
        // observers are always called on that thread.
        x.task().autoPost(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy so that an observer may add or remove observers during its
                // callback without a ConcurrentModificationException.
                for (DownloadObserver observer : new ArrayList<DownloadObserver>(observers)) {
                    observer.onDownloadStateChanged(DownLoadManger.this, info);
                }
            }
        });
    }

    /**
     * One download. xUtils calls it on the main thread. A task that was paused or deleted is no
     * longer in tasks and its late callbacks change nothing.
     */
    private class DownTask implements Callback.ProgressCallback<File> {

        /**
         * Every callback updates this same GameInfo and hands it to observers, so they see one
         * live object per download.
         */
        private GameInfo game;
        private Callback.Cancelable cancelable;

        DownTask(GameInfo game) {
            this.game = game;
        }

        /**
         * Compares identity rather than the id, so an older task for the same game, replaced after
         * a pause and a new down, cannot act.
         */
        private boolean isCurrent() {
            return tasks.get(game.id) == this;
        }

        @Override
        public void onWaiting() {
            if (isCurrent()) {
                game.btnStatus = 1;
                save(game);
                notifyChanged(game);
            }
        }

        @Override
        public void onStarted() {
            if (isCurrent()) {
                game.btnStatus = 2;
                save(game);
                notifyChanged(game);
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (isCurrent()) {
                game.btnStatus = 2;
                // Byte counts become doubles, e.g. total 10485760 and current 5242880 give
                // progress / zsize = 0.5.
                game.zsize = (double) total;
                game.progress = (double) current;
                save(game);
                notifyChanged(game);
            }
        }

        @Override
        public void onSuccess(File result) {
            if (isCurrent()) {
                game.btnStatus = 3;
                // The size is taken from the saved file, so progress equals zsize exactly when the
                // download is complete.
                game.zsize = (double) result.length();
                game.progress = game.zsize;
                save(game);
                notifyChanged(game);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The error is logged even for a stale task, but only the current task marks status 4.
            Log.e("下载失败", ex.toString());
            if (isCurrent()) {
                game.btnStatus = 4;
                save(game);
                notifyChanged(game);
            }
        }

        /**
         * Left empty because pause and delete set and announce the new status themselves.
         */
        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // The task leaves tasks once xUtils is done with it after success, error or cancel; a
            // task that has been replaced removes nothing, so the newer task stays.
            if (isCurrent()) {
                tasks.remove(game.id);
            }
        }
    }
}
