package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.reslib.R;

/**
 * The Jinan tenants, whose screens differ from the others'.
 */
public class JiNanTenant {

    public static boolean isJiNanQunCheng(Context context) {
        return context.getString(R.string.tenantid).equals(context.getString(R.string.tenant_jinan_quncheng));
    }
}
