package com.ixnevex.assembly.httpc;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.util.Utility;

import java.util.Map;

import org.apache.http.Header;

/**
 * Static wrappers around a single shared AsyncHttpClient. Every call passes the URL through
 * Utility.replaceUrl first.
 */
public class HttpClientUtils extends AsyncHttpResponseHandler{
    /**
     * One client is shared by the whole process, so its timeout and headers apply to every request
     * made through these methods.
     */
    public static AsyncHttpClient mHttpClient = new AsyncHttpClient();
    /**
     * 5 * 1000 = 5000 ms, applied to the shared client in the static block below.
     */
    public static final int TIME_OUT = 5*1000;
    public static Context mContext;

    static {
        mHttpClient.setTimeout(TIME_OUT);
    }

    public static void get(String url,BaseHttpClients client){
        String urlStr = Utility.replaceUrl(url);
        mHttpClient.get(urlStr,client);
    }

    public static void get(String url,RequestParams params,BaseHttpClients client, Map<String, String> headers){
        if (headers != null) {
            // addHeader sets headers on the shared client, not on this request alone, so they also
            // reach later get, post, put and delete calls.
            for (String key: headers.keySet()) {
                mHttpClient.addHeader(key, headers.get(key));
            }
        }

        String urlStr = Utility.replaceUrl(url);
        mHttpClient.get(urlStr,params,client);
    }

    public static void post(String url,RequestParams params,BaseHttpClients client, Map<String, String> headers){
        if (headers != null) {
            for (String key: headers.keySet()) {
                mHttpClient.addHeader(key, headers.get(key));
            }
        }

        String urlStr = Utility.replaceUrl(url);
        mHttpClient.post(urlStr,params,client);
    }

    public static void put(String url,BaseHttpClients client){
        String urlStr = Utility.replaceUrl(url);
        mHttpClient.put(urlStr,client);
    }

    public static void put(String url,RequestParams params,BaseHttpClients client){
        String urlStr = Utility.replaceUrl(url);
        mHttpClient.put(urlStr,params,client);
    }

    public static void delete (String url,BaseHttpClients client){
        String urlStr = Utility.replaceUrl(url);
        mHttpClient.delete(urlStr,client);
    }

    public static void delete (String url,RequestParams params,BaseHttpClients client){
        String urlStr = Utility.replaceUrl(url);
        mHttpClient.delete(urlStr,params,client);
    }

    /**
     * Intentionally empty. Responses are delivered to the BaseHttpClients handler passed to each
     * call.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

}
