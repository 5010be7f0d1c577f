/*
 * Extends the loopj RequestParams so that requests carry common api_version, tenantid, app_version
 * and client fields, an optional language field, and a sign computed over all of them.
 * getParamsList appends these to the pair list it returns. addSign4ContainUnStringParams instead
 * writes them into the stored string parameters. Both derive the sign the same way, from the
 * sorted key/value string of the parameters followed by the Sign field.
 */
package com.ixnevex.reslib.util;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.util.StringSort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class RequestParamsX extends RequestParams {
    private static final long serialVersionUID = 6471711385848965772L;

    /**
     * Copied from DataInvokeUtil.Sign when the class loads. Both methods below append this field
     * as the signing secret, so assigning it later changes every sign computed afterwards.
     */
    public static String Sign = DataInvokeUtil.Sign;

    public static String api_version = DataInvokeUtil.HTTPInterfaceVersion;

    public RequestParamsX() {
        super();
    }

    public RequestParamsX(Map<String, String> params) {
        super(params);
    }

    public RequestParamsX(Object... keysAndValues) {
        super(keysAndValues);
    }

    public RequestParamsX(String key, String value) {
        super(key, value);
    }

    @Override
    public List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> paramlist = super.getParamsList();
        paramlist.add(new BasicNameValuePair("api_version",
                DataInvokeUtil.HTTPInterfaceVersion));
        paramlist.add(new BasicNameValuePair("tenantid",
                DataInvokeUtil.TenantId));

        paramlist.add(new BasicNameValuePair("app_version",
                DataInvokeUtil.APP_VERSION_CODE));

        if (DataInvokeUtil.IsBirdLanguage) {
            paramlist.add(new BasicNameValuePair("language", DataInvokeUtil.API_LANGUAGE));
        }

        // Duplicate names collapse here with the later pair winning, so the sign covers one value
        // per name even when paramlist holds several.
        Map<String, String> map = new HashMap<String, String>();
        for (BasicNameValuePair pair : paramlist) {
            map.put(pair.getName(), pair.getValue());
        }

        // A client value the caller already set is kept and signed as is. Only when it is missing
        // is android added, to both the map and the list.
        if ((!map.containsKey("client"))) {
            map.put("client", "android");
            paramlist.add(new BasicNameValuePair("client", "android"));
        }

        // sign = md5 of the sorted key/value string plus the app secret
        map = StringSort.sortMap(map);
        String sortresult = StringSort.getMapSortKeyValue(map);
        String signParsed = Md5Encryption.md5(sortresult + Sign);
        paramlist.add(new BasicNameValuePair("sign", signParsed));
        return paramlist;
    }

    /**
     * Call this after all other string parameters are put, because later puts are not covered by
     * the sign. Here client is overwritten with android, and only urlParams, the string
     * parameters, feed the sign.
     */
    public void addSign4ContainUnStringParams() {
        put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
        put("tenantid", DataInvokeUtil.TenantId);
        put("client", "android");
        put("app_version", DataInvokeUtil.APP_VERSION_CODE);
        if (DataInvokeUtil.IsBirdLanguage) {
            put("language", DataInvokeUtil.API_LANGUAGE);
        }

        Map<String, String> map = urlParams;
        map = StringSort.sortMap(map);
        String sortresult = StringSort.getMapSortKeyValue(map);
        String signParsed = Md5Encryption.md5(sortresult + Sign);
        put("sign", signParsed);
    }

    @Override
    protected String getParamString() {
        String pstr = super.getParamString();
        return pstr;
    }
}
