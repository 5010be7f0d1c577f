/*
 * Reads a string from the unwrapped resources, bypassing ResourcesWrapper tenant overrides when
 * the context's resources are wrapped.
 */
package com.fenralia.app.appfactory.utils

import android.content.Context

import com.fenralia.app.model.activity.ResourcesWrapper

fun Context.getResString(resId:Int):String{
    return if(this.resources is ResourcesWrapper){
        (this.resources as ResourcesWrapper).mResources.getString(resId)
    }else{
        this.resources.getString(resId)
    }
}
