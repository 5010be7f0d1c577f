/*
 * Holds one process-wide DoSomeThing instance, created by reflection from a fixed class name when
 * this class is first initialized. If loading or construction throws, the stack trace is printed
 * and the field stays null.
 */
package com.fenralia.app.assembly.app;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Typeface;

public final class AppDoSomething {

    private AppDoSomething(){

    }

    public interface DoSomeThing{

        Typeface getFontFace();
        boolean getBackToForeground();
        void initMust(Application application);
        void initNormal();
        void onConfigurationChanged(Configuration newConfig);
        void onTerminate();
        Application getApp();
    }



    /**
     * Null until the static initializer succeeds, so callers must expect null.
     */
    public static DoSomeThing doSomething;


    static {

        try {
            Class<? extends DoSomeThing> aClass = AppDoSomething.class.getClassLoader()
                    .loadClass("com.fenralia.app.appfactory.dexapplication.AppDoSomethingImpl").asSubclass(DoSomeThing.class);
            doSomething = aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






}
