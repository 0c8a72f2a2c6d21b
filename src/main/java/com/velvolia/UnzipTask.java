/*
 * Extracts a zip archive, read either from the app's bundled assets or from a file path, into an
 * output directory on a background thread, reporting whole-percent progress and a final success
 * flag to an optional listener. The archive is opened twice: a first pass reads every entry only
 * to sum the uncompressed sizes, then a second pass writes the entries and measures progress
 * against that sum. Any failure makes doInBackground return false. onProgressUpdate and
 * onPostExecute then forward progress and the result to the listener.
 */
package com.velvolia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Parameters are strings, progress values are integer percentages, and the result is whether
 * extraction finished without an exception.
 */
public class UnzipTask extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = "UnzipTask";

    /**
     * Used only to open the archive from assets when the third parameter selects that source.
     */
    private Context context;
    private ProgressListener listener;

    public UnzipTask(Context context) {
        this.context = context;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Expects input path, output directory and asset flag in that order; with fewer, the task
        // reports false through onPostExecute.
        if (params.length < 3) {
            Log.e(TAG, "Invalid parameters");
            return false;
        }

        Log.d(TAG, "doInBackground");

        String inputFilePath = params[0];
        String outputDirectoryPath = params[1];
        // Only the exact string "1" selects assets; any other value, including null, opens the
        // path as a file.
        boolean isAssets = "1".equals(params[2]);

        Log.d(TAG, "inputFilePath:" + inputFilePath);
        Log.d(TAG, "outputDirectoryPath:" + outputDirectoryPath);
        Log.d(TAG, "isAssets:" + isAssets);
        Log.d(TAG, "context.getAssets():" + (context.getAssets() != null) );

        try (InputStream input = isAssets ? context.getAssets().open(inputFilePath) : new FileInputStream(inputFilePath);
             ZipInputStream zipInputStream = new ZipInputStream(input)) {

            // First pass: sum the entry sizes so progress can be reported
            long totalSize = 0;
            Log.d(TAG, "closeStream");
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // An archive written as a stream gives the size after the data, so the entry is read
                // through first.
                zipInputStream.closeEntry();
                totalSize += entry.getSize();
            }

            Log.d(TAG, "totalSize:" + totalSize);
            zipInputStream.close();
            input.close();
            Log.d(TAG, "closeStream");

            // The first pass consumed the stream, and a ZipInputStream cannot rewind, so the
            // archive is opened again.
            try(InputStream extractInput = isAssets ? context.getAssets().open(inputFilePath) : new FileInputStream(inputFilePath);
                ZipInputStream extractStream = new ZipInputStream(extractInput)) {

                Log.d(TAG, "try2");

                byte[] buffer = new byte[4096];
                int bytesRead;
                int lastProgress = 0;
                long totalRead = 0;

                // An absolute, normalized base lets the containment check compare paths without
                // relative segments.
                Path basePath = Paths.get(outputDirectoryPath).toAbsolutePath().normalize();

                ZipEntry extractEntry;
                while ((extractEntry = extractStream.getNextEntry()) != null) {
                    Path targetPath = basePath.resolve(extractEntry.getName()).normalize();
                    // For base /data/out and entry "../x", the target normalizes to /data/x, fails
                    // this check, and the outer catch returns false; files written for earlier
                    // entries remain.
                    if (!targetPath.startsWith(basePath)) {
                        throw new IOException("Zip entry is outside of the output directory: " + extractEntry.getName());
                    }
                    String outputPath = Paths.get(outputDirectoryPath, extractEntry.getName()).toString();
                    if (!extractEntry.isDirectory()) {
                        // Archives often list files in folders without an entry for the folder.
                        new File(outputPath).getParentFile().mkdirs();
                        try (FileOutputStream output = new FileOutputStream(outputPath)) {
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive.
                            while ((bytesRead = extractStream.read(buffer)) != -1) {
                                output.write(buffer, 0, bytesRead);
                                totalRead += bytesRead;
                                // With totalSize 10000 and totalRead 2550, progress is 25.5,
                                // rounded to 26, and it is published only if above the last value
                                // sent.
                                float progress = ((float) totalRead / totalSize) * 100;
                                int roundedProgress = Math.round(progress);
                                if (roundedProgress > lastProgress) {
                                    publishProgress(roundedProgress);
                                    lastProgress = roundedProgress;
                                }
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "try3 exception");
                            e.printStackTrace();
                            Log.e(TAG, "Failed to unzip file", e);
                            // One failed file stops the whole extraction without removing files
                            // already written.
                            return false;
                        }
                    } else {
                        File directory = new File(outputPath);
                        directory.mkdirs();
                    }
                }

            } catch (Exception e) {
                Log.d(TAG, "try2 exception");
                e.printStackTrace();
                Log.e(TAG, "Failed to unzip file", e);
                return false;
            }

            return true;

        } catch (Exception e) {
            Log.d(TAG, "try1 exception");
            e.printStackTrace();
            Log.e(TAG, "Failed to unzip file", e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // Each publishProgress call passes one value, so only the first element is read.
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onCompleted(result);
        }
    }

    /**
     * AsyncTask calls both methods on the main thread; the listener is read at callback time, so
     * it may be set after the task starts.
     */
    public interface ProgressListener {
        void onProgress(int progress);
        void onCompleted(boolean success);
    }
}
