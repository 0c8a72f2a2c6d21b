/*
 * Runs a static hot-update flow that reports progress to MainActivity. init must come first to
 * store the activity and base folder. hotUpdate downloads a zip to base/download/update.zip, and
 * UpdateDownloadListener forwards download progress and unzips the file into the base folder once
 * the download completes. unzipLocalFile unpacks "web.zip" into the same folder. Both unzip paths
 * send progress to MainActivity.unzipProgress, -1 on failure, and hotUpdateSuccess on success.
 */
package com.velvolia;

import android.app.Activity;
import android.util.Log;

import java.nio.file.Paths;

public class HotUpdateUtils {
    private static String filesDirPath;
    private static Activity app;

    public static void init(Activity act,String path) {
        app = act;
        filesDirPath = path;
    }

    public static void hotUpdate(String url) {
        // unzipUpdateFile reads the file from this path, so the two must stay in step.
        String filePath = filesDirPath + "/download/update.zip";
        DownloadUtils.downloadFile(app,
                url,
                filePath, new UpdateDownloadListener());
    }

    public static void unzipLocalFile() {
        UnzipTask unzipTask = new UnzipTask(app);
        unzipTask.setProgressListener(new UnzipTask.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // 解压进度更新
                Log.d("UnzipProgress", "Unzip Progress: " + progress + "%");
                MainActivity.unzipProgress(progress);
            }

            @Override
            public void onCompleted(boolean success) {
                // 解压完成
                if (success) {
                    Log.d("UnzipComplete", "Unzip Completed Successfully");
                    MainActivity.hotUpdateSuccess();
                } else {
                    Log.e("UnzipComplete", "Unzip Failed");
                    MainActivity.unzipProgress(-1);
                }
            }
        });

        // 启动解压任务
        String zipFilePath = "web.zip";
        String outputDirectoryPath = filesDirPath;
        Log.d("unzip", "outputDirectoryPath: "+outputDirectoryPath);
        // Passes the bare name "web.zip" with flag "1", while unzipUpdateFile passes a full file
        // path with flag "0".
        unzipTask.execute(zipFilePath, outputDirectoryPath,"1");
    }

    public static void unzipUpdateFile() {
        UnzipTask unzipTask = new UnzipTask(app);
        unzipTask.setProgressListener(new UnzipTask.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // 解压进度更新
                Log.d("UnzipProgress", "Unzip Progress: " + progress + "%");
                MainActivity.unzipProgress(progress);
            }

            @Override
            public void onCompleted(boolean success) {
                // 解压完成
                if (success) {
                    Log.d("UnzipComplete", "Unzip Completed Successfully");
                    MainActivity.hotUpdateSuccess();
                } else {
                    Log.e("UnzipComplete", "Unzip Failed");
                    MainActivity.unzipProgress(-1);
                }
            }
        });

        // 启动解压任务
        String zipFilePath = Paths.get(filesDirPath, "/download/update.zip").toString();
        String outputDirectoryPath = filesDirPath;
        unzipTask.execute(zipFilePath, outputDirectoryPath,"0");
    }

    static class UpdateDownloadListener implements DownloadUtils.DownloadListener {

        @Override
        public void onProgressUpdate(int progress) {
            Log.d("UpdateDownloadListener",progress+"");
            MainActivity.downloadProgress(progress);
        }

        @Override
        public void onDownloadComplete() {
            Log.d("UpdateDownloadListener","end");
            // Called from onPostExecute, so the unzip task is started on the main thread.
            unzipUpdateFile();
        }

        @Override
        public void onDownloadFailed() {
            Log.e("UpdateDownloadListener","error");
            // -1 sets failure apart from real progress values, which run from 1 to 100.
            MainActivity.downloadProgress(-1);
        }
    }
}
