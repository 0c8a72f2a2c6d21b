/*
 * Downloads a URL into a local file on a background thread with AsyncTask. Whole-number percent
 * progress and a single completion or failure call go to a DownloadListener on the main thread.
 * doInBackground creates missing parent folders and streams the body in 1 KB chunks. It publishes
 * progress only when the percentage rises, and any exception turns into a false result, which
 * becomes onDownloadFailed.
 */
package com.velvolia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {
    public interface DownloadListener {
        void onProgressUpdate(int progress);
        void onDownloadComplete();
        void onDownloadFailed();
    }

    public static void downloadFile(Context context, String fileUrl, String filePath, DownloadListener listener) {
        // The URL and path travel as params[0] and params[1]; the listener may be null, in which
        // case the download runs with no reports.
        new DownloadTask(context, listener).execute(fileUrl, filePath);
    }

    private static class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        private Context mContext;
        private DownloadListener mListener;

        public DownloadTask(Context context, DownloadListener listener) {
            mContext = context;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String fileUrl = params[0];
            String filePath = params[1];
            // Starting at 0 means 0% is never published; the first report is 1%.
            int lastPer = 0;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(fileUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // getContentLength gives -1 when the server sends no length, which turns progress
                // reporting off below.
                int lengthOfFile = connection.getContentLength();
                File file = new File(filePath);
                // A filePath with no directory part gives a null parent; the exception this causes
                // is caught below and reported as a failed download.
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                try (FileOutputStream outputStream = new FileOutputStream(file);
                     InputStream inputStream = connection.getInputStream()) {

                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    int totalBytesRead = 0;

                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        totalBytesRead += bytesRead;
                        // Report download progress only when the length is known and large enough
                        if (lengthOfFile >= 100) {
                            // The long multiply avoids int overflow once more than about 21 MB has
                            // been read. Example: 1024 of 2048 bytes gives 1024*100/2048 = 50.
                            int per = (int) (totalBytesRead * 100L / lengthOfFile);
                            if(per > lastPer) {
                                lastPer = per;
                                publishProgress(lastPer);
                            }
                        }
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }
                connection.disconnect();

                // Reached only after both streams have closed, so the file is fully written when
                // onDownloadComplete fires.
                return true;
            } catch (Exception e) {
                Log.e("DownloadTask", "Failed to download file", e);
                if (connection != null) connection.disconnect();
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(mListener != null) {
                // Each publishProgress call sends exactly one value.
                mListener.onProgressUpdate(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(mListener != null) {
                if(result) {
                    mListener.onDownloadComplete();
                } else {
                    mListener.onDownloadFailed();
                }
            }
        }
    }
}
