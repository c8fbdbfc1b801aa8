/*
 * Sends one HTTP request with HttpURLConnection and returns the whole response body as a string,
 * or null on any error. The body for POST or PUT comes from state set earlier by postJson, so
 * postJson must be called before makeNetworkCall for the request to carry it.
 */
package com.welleno.network;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkClass {
    /**
     * makeNetworkCall never resets this, so every later POST or PUT on this instance reuses it
     * until postJson replaces it.
     */
    private String mPostJson = null;

    public String makeNetworkCall(String urlString, String requestMethod, String apiKey) {

        HttpURLConnection urlConnection = null;
        String jsonString = null;
        try {

            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestProperty("Accept", "application/json");
            // apiKey goes out as the apikey header on every request.
            urlConnection.setRequestProperty("apikey", apiKey);
            urlConnection.setRequestMethod(requestMethod);

            // Methods other than these four skip both branches; getInputStream below still opens
            // the connection.
            if (requestMethod.equals("DELETE") || requestMethod.equals("GET")) {

                urlConnection.connect();

            } else if (requestMethod.equals("POST") || requestMethod.equals("PUT")) {

                if (null != mPostJson) {

                    OutputStream outputStream = urlConnection.getOutputStream();

                    if (null != outputStream) {

                        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
                        dataOutputStream.writeBytes(mPostJson);
                        dataOutputStream.flush();
                        dataOutputStream.close();
                    }

                } else {

                    urlConnection.connect();
                }
            }

            // A status of 400 or above makes getInputStream throw, so such responses end in the
            // catch and the method returns null.
            InputStream inputStream = urlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer buffer = new StringBuffer();
            String line = "";

            // readLine strips line ends and each line gets '\r' appended, so a body of a, newline,
            // b comes back as a\rb\r.
            while ((line = reader.readLine()) != null) {

                buffer.append(line);
                buffer.append('\r');
            }

            reader.close();

            jsonString = buffer.toString();
            System.out.println("GSONResponse " + jsonString);
            return jsonString;

        } catch (Exception e) {
            System.out.println("GSONResponse Exception  " + e);
        } finally {
            // Also closes the streams that an error left open.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    public void postJson(String postJson)
    {
        this.mPostJson = postJson;
    }
}
