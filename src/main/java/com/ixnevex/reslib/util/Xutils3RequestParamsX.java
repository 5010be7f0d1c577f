/*
 * Extends the xUtils3 RequestParams so that the body and query parameter lists gain the common
 * tenantid, api_version, app_version and client fields, plus a sign, each time they are read. fckx
 * does this on the list returned by the superclass and then logs the request URI. Unlike
 * RequestParamsX, it adds no language field and signs with DataInvokeUtil.Sign directly.
 */
package com.ixnevex.reslib.util;

import android.util.Log;

import com.ixnevex.assembly.util.StringSort;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.app.ParamsBuilder;

public class Xutils3RequestParamsX extends RequestParams {

    public Xutils3RequestParamsX() {
        super();
    }

    public Xutils3RequestParamsX(String uri) {
        super(uri);
    }

    /**
     * Only this constructor turns off caching and sets 5000 ms connect and read timeouts; the
     * other two keep the superclass defaults.
     */
    public Xutils3RequestParamsX(String uri, ParamsBuilder paramsBuilder, String[] signs, String[] cacheKeys) {
        super(uri, paramsBuilder, signs, cacheKeys);
        this.setCacheMaxAge(0);
        this.setConnectTimeout(5 * 1000);
        this.setReadTimeout(5 * 1000);
    }

    @Override
    public List<KeyValue> getBodyParams() {
        // The missing fields and the sign are appended to the list on every call, so the sign is
        // recomputed from whatever the list holds at that moment.
        List<KeyValue> list = super.getBodyParams();
        fckx(list);
        return list;
    }

    @Override
    public List<KeyValue> getQueryStringParams() {
        List<KeyValue> list = super.getQueryStringParams();
        fckx(list);
        return list;
    }


    // Adds the common parameters that are missing, then appends the request signature.
    protected void fckx(List<KeyValue> list){

        // When a key appears twice, the later value replaces the earlier one, so the sign covers
        // the last value per key.
        Map<String,String> map=new LinkedHashMap<String, String>();

        Iterator<KeyValue> iterator = list.iterator();
        while(iterator!=null && iterator.hasNext()){
            KeyValue keyValue = iterator.next();
            map.put(keyValue.key,keyValue.getValueStr());
        }

        // Each common field is added only if absent, so a value the caller set is kept and signed
        // unchanged.
        if((!map.containsKey("tenantid"))) {
            map.put("tenantid",DataInvokeUtil.TenantId);
            list.add(new KeyValue("tenantid", DataInvokeUtil.TenantId));
        }

        if((!map.containsKey("api_version"))) {
            map.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
            list.add(new KeyValue("api_version", DataInvokeUtil.HTTPInterfaceVersion));
        }

        if((!map.containsKey("app_version"))) {
            map.put("app_version", DataInvokeUtil.APP_VERSION_CODE);
            list.add(new KeyValue("app_version", DataInvokeUtil.APP_VERSION_CODE));
        }

        if((!map.containsKey("client"))) {
            map.put("client", "android");
            list.add(new KeyValue("client", "android"));
        }

        String sortresult= StringSort.getMapSortKeyValue(StringSort.sortMap(map));
        String signParsed= Md5Encryption.md5(sortresult + DataInvokeUtil.Sign);

        // The sign is appended last, after the missing fields, and is itself not part of the
        // string it was computed from.
        list.add(new KeyValue("sign", signParsed));

        Log.w("FUCK","request: "+getUri());
    }
}
