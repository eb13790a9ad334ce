/*
 * Builds one UTF-8 form string from the pairs, opens an HttpURLConnection with it and reads the
 * reply line by line into one string for the JSONObject constructor. IOException and JSONException
 * are caught in one place and logged with the URL. The caller therefore always gets an object and
 * must check for the keys it needs.
 */
package com.valvalix.jokesinhindi;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the params url-encoded, as the query of a GET or the form body of a POST, and parses the
 * answer. A failed request or an answer that is not JSON gives an empty object, so the callers'
 * JSONException path runs.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            // Joins the pairs as name=value&name=value: [("question_id","1000"),("q","a b")] gives
            // question_id=1000&q=a+b. A null name or value makes URLEncoder throw
            // NullPointerException, which this catch does not take.
            for (NameValuePair param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection;
            // Only the exact string POST sends a body. Any other method, lower-case post included,
            // goes as GET.
            if (method.equals("POST")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            }
            // For an error status getInputStream throws an IOException, so those replies also end
            // as an empty object.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (IOException | JSONException e) {
            Log.e("JSON Parser", "Request to " + url + " failed: " + e);
            return new JSONObject();
        }
    }
}
