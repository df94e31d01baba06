/*
 * Encodes the pairs as a query, sends it as the body only for POST, and reads the whole response
 * into one string; for other method values the query is built but never sent.
 */
package com.dorrilia;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends one HTTP request (POST with the params form-encoded, else a plain GET) and returns the
 * response body. Plain HttpURLConnection, so the system's proxy setting applies.
 */
public class ServiceHandler {

    public final static int POST = 2;

    /** Returns null when no answer came, or when the answer is an error status. */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            // A null params list throws NullPointerException, which the IOException catch does not
            // cover.
            for (NameValuePair param : params) {
                // Joins pairs as name=value with & between, e.g. (method, GetCategory) and (q, a
                // b) give method=GetCategory&q=a+b; no pairs give an empty body.
                query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (method == POST) {
                // setDoOutput makes HttpURLConnection send a POST; the body must be written before
                // the response is read.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Decodes as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
