/*
 * Builds the whole body in memory when getBody runs: each text field, then each file part, each
 * opened by the boundary line, and the closing boundary at the end. getBodyContentType names the
 * same boundary, so the server can split the parts. A subclass adds files by overriding
 * getByteData, and text fields through Volley's getParams.
 */
package com.fentarex.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: the text fields of getParams() followed by
 * the files of getByteData(). The listener gets the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Made once per request from the clock at construction, so the header and the body always name
     * the same boundary.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by form field name. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts; getBody skips the file loop then.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            // Volley's getParams returns null by default, hence the check.
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Values go in as raw UTF-8 text, not URL-encoded.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> e : files.entrySet()) {
                    DataPart part = e.getValue();
                    // Guessed from the file name's extension, e.g. "photo.jpg" gives image/jpeg; a
                    // name with no known extension gets application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(part.fileName);
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: "
                            + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                    out.write(part.data);
                    // The CRLF ends the part's bytes so the next boundary starts on its own line.
                    write(out, "\r\n");
                }
            }
            // The trailing "--" marks the end of the last part.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // Rethrown as AuthFailureError because getBody may throw only that checked type.
            throw new AuthFailureError("multipart body", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes the response through unparsed, with a cache entry taken from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** One file part: its file name and bytes. */
    public static class DataPart {
        private final String fileName;
        private final byte[] data;

        public DataPart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }
}
