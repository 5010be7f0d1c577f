/*
 * Static helpers that send GET, POST, PUT and DELETE requests through one shared AsyncHttpClient,
 * passing each URL through Utility.replaceUrl first. Replies go to the BaseHttpClients handler the
 * caller passes in. Only the get and post overloads that take a header map attach extra headers.
 * The class itself also extends AsyncHttpResponseHandler, with empty success and failure
 * callbacks.
 */
package com.ixnevex.assembly.httpc;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.util.Utility;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpClientUtils extends AsyncHttpResponseHandler{
    /**
     * One static client serves every caller, so the timeout set in the static block applies to all
     * requests made here.
     */
    public static AsyncHttpClient mHttpClient = new AsyncHttpClient();
    /**
     * In milliseconds, as AsyncHttpClient.setTimeout expects: 5 * 1000 gives 5000, five seconds.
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
        // Headers are attached to this request alone, not to the shared client.
        Header[] requestHeaders = toHeaders(headers);

        String urlStr = Utility.replaceUrl(url);
        mHttpClient.get(null,urlStr,requestHeaders,params,client);
    }

    public static void post(String url,RequestParams params,BaseHttpClients client, Map<String, String> headers){
        Header[] requestHeaders = toHeaders(headers);

        String urlStr = Utility.replaceUrl(url);
        mHttpClient.post(null,urlStr,requestHeaders,params,null,client);
    }

    /**
     * A null map yields a null array and an empty map a zero-length array. Otherwise each entry
     * becomes one BasicHeader in the map's iteration order, so {"A": "1"} gives a single header A:
     * 1.
     */
    private static Header[] toHeaders(Map<String, String> headers){
        if (headers == null) {
            return null;
        }
        Header[] result = new Header[headers.size()];
        int i = 0;
        for (Map.Entry<String, String> entry: headers.entrySet()) {
            result[i++] = new BasicHeader(entry.getKey(), entry.getValue());
        }
        return result;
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

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

}
