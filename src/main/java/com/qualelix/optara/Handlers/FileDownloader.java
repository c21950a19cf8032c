/*
 * Downloads a URL into an Optara folder on external storage while a non-cancelable progress dialog
 * is shown, then opens the saved file in another app. onPreExecute shows the dialog on the UI
 * thread. doInBackground resolves the file name, streams the response to disk and returns the
 * saved path, or null on any failure. onPostExecute dismisses the dialog and either opens the file
 * or shows a failure toast. The returned path is the only data passed from the background step to
 * the UI step.
 */
package com.qualelix.optara.Handlers;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader extends AsyncTask<Void, Integer, String> {

    //Context
    private Context mContext;

    //File attachment
    private String attachment;

    //File name
    private String fileName;

    //Progress dialog
    private ProgressDialog pd;

    public FileDownloader(Context mContext, String attachment, String fileName) {
        this.mContext = mContext;
        this.attachment = attachment;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pd = new ProgressDialog(mContext);
        pd.setMessage("Downloading...");
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // A null or empty name counts as missing; the name is then cut from the URL starting
            // at its last '/', so ".../docs/report.pdf" yields "/report.pdf".
            boolean is_file_name_available = fileName != null && !fileName.isEmpty();
            if (!is_file_name_available) {
                fileName = attachment.substring(attachment.lastIndexOf("/"));
            } else {
                // Spaces in a given name become underscores, so "My Notes.pdf" is saved as
                // "My_Notes.pdf".
                fileName = fileName.replaceAll(" ", "_");
            }
            // getFilePath throws IllegalArgumentException for a name that resolves outside the
            // folder; the catch below turns that into a null result and the failure toast.
            String file_path = getFilePath(fileName);
            // Only spaces are percent-encoded; every other character of the URL is passed through
            // unchanged.
            String encodedUrl = attachment.replaceAll(" ", "%20");
            // Get URL
            URL url = new URL(encodedUrl);

            // Get connection
            URLConnection connection = url.openConnection();

            //Connect
            connection.connect();

            // download the file
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file_path);

            int fileLength = connection.getContentLength();

            byte data[] = new byte[2048];
            int total = 0, count;
            // Reads 2048-byte chunks until read reports end of stream, writing each chunk and
            // adding its size to the running total.
            while ((count = input.read(data)) > 0) {
                // Cancellation is checked once per chunk; a cancelled task closes both streams and
                // returns null without finishing the file.
                if (isCancelled()) {
                    input.close();
                    output.close();
                    return null;
                }

                total += count;

                // write in the file
                output.write(data, 0, count);

                //send to the onProgressUpdate(...)
                publishProgress(total * 100 / fileLength);
            }

            output.close();
            input.close();

            return file_path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);

        // The dialog is dismissed first so it closes whether the download succeeded or failed.
        pd.dismiss();

        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                showFile(file);
            }
        } else {
            Toast.makeText(mContext, "Unable to download a file. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showFile(File file) {
        String path = file.getAbsolutePath();
        // The extension is whatever follows the last '.', e.g. "pdf" for ".../Optara/a.pdf";
        // MimeTypeMap returns null for extensions it does not know.
        String extension = path.substring(path.lastIndexOf(".") + 1);
        String mime_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.qualelix.optara.provider", file), mime_type);
        } else {
            intent.setDataAndType(Uri.fromFile(file), mime_type);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the target path under the external storage root, creating the Optara folder if it
     * does not exist.
     */
    private String getFilePath(String file_name) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String downloadDirectory = root + "/Optara";
        File myDir = new File(downloadDirectory);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        try {
            // Comparing canonical paths rejects names such as "../x" that resolve outside the
            // folder; the separator is appended so a sibling folder like "Optara2" does not pass
            // the prefix test.
            String dirPath = myDir.getCanonicalPath();
            String targetPath = new File(myDir, file_name).getCanonicalPath();
            if (!targetPath.startsWith(dirPath + File.separator)) {
                throw new IllegalArgumentException("Invalid file name: " + file_name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid file name: " + file_name, e);
        }
        // Returns the folder path joined with the name as given, not the canonical form checked
        // above.
        return downloadDirectory + "/" + file_name;
    }
}
