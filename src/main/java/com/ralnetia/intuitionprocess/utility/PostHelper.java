package com.ralnetia.intuitionprocess.utility;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to a backend address and returns the reply's body.
 */
public class PostHelper {

    /**
     * With the system property "intuition.backend" set (e.g. https://127.0.0.1:8080), its scheme,
     * host and port replace those of the given address and the path is kept; otherwise the
     * address is returned as it is.
     */
    public static String backendUrl(String requestURL) {
        String backend = System.getProperty(GetRetrofit.BACKEND_PROPERTY);
        if (backend == null || backend.trim().isEmpty()) {
            return requestURL;
        }
        int hostStart = requestURL.indexOf("://") + 3;
        int pathStart = requestURL.indexOf('/', hostStart);
        String path = pathStart < 0 ? "/" : requestURL.substring(pathStart);
        return backend.replaceAll("/+$", "") + path;
    }

    /**
     * A form-encoded POST of the fields. The body is returned whatever the status; a failed
     * connection gives an empty string.
     */
    public String performPostCall(String requestURL, HashMap<String, String> postDataParams, Context context) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(backendUrl(requestURL)).openConnection();
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();

            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                in.close();
            }
            return reply.toString("UTF-8");
        } catch (IOException e) {
            L.m("res", "performPostCall " + requestURL + " failed: " + e.getMessage());
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
