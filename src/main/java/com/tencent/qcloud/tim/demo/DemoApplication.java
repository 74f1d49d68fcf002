/*
 * Gives TUIConfig the application context when the process starts, before any screen is created.
 */
package com.tencent.qcloud.tim.demo;

import android.app.Application;

import com.tencent.qcloud.tuicore.TUIConfig;

public class DemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TUIConfig.setAppContext(this);
    }
}
