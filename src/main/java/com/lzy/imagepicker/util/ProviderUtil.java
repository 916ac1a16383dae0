/*
 * Builds the content-provider authority as the app's package name with .provider appended.
 */
package com.lzy.imagepicker.util;

import android.content.Context;

public class ProviderUtil {
	
    public static String getProviderAuthority(Context ctx){
		return ctx.getPackageName() + ".provider";
	}
}
