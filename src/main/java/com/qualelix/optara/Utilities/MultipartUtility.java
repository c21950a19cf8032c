/*
 * Builds a multipart/form-data POST over one HttpURLConnection. The constructor opens the
 * connection and its stream, addFormField and addFilePart each write one boundary-delimited part,
 * and finish writes the closing boundary and reads the reply. finish must come last because it
 * closes the writer and the stream under it. Text goes through a PrintWriter in the given charset,
 * while file bytes go straight to the raw stream.
 */
package com.qualelix.optara.Utilities;

import android.app.ProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a multipart/form-data POST; the body is streamed in chunks while parts are added.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary is the current millisecond time behind four dashes; each part line puts two
        // more dashes in front of it.
        boundary = "----" + System.currentTimeMillis();

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setChunkedStreamingMode(4096);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        outputStream = httpConn.getOutputStream();
        // Auto-flush acts only on println, printf and format, not on append, so each method
        // flushes by hand.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    /**
     * Streams the file as one part and shows the share sent so far (0-100) on pd.
     */
    public void addFilePart(String fieldName, String fileName, InputStream inputStream, long size, ProgressDialog pd) throws IOException {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: application/octet-stream").append(LINE_FEED);
        writer.append(LINE_FEED);
        // The headers must reach the stream before the raw file bytes are written to outputStream
        // below, or they would arrive after them.
        writer.flush();

        byte[] buffer = new byte[4096];
        long sent = 0;
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
            sent += bytesRead;
            if (size > 0) {
                // Percent sent, computed in long before the cast: 3,000 of 12,000 bytes gives
                // 300000 / 12000 = 25. A size of 0 or less skips the update, so nothing divides by
                // zero.
                pd.setProgress((int) (sent * 100 / size));
            }
        }
        outputStream.flush();
        inputStream.close();

        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the body and returns the response text; a status other than 200 throws IOException.
     */
    public String finish() throws IOException {
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes outputStream, which ends the chunked body before the
        // status is read.
        writer.close();

        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned status " + status);
        }

        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops line breaks, so a reply of several lines comes back joined into one.
            response.append(line);
        }
        reader.close();
        httpConn.disconnect();
        return response.toString();
    }
}
