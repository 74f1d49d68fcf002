/*
 * Stand-in for TUICore's router: starts an activity by its simple class name, looked up among the
 * activities the app's manifest declares.
 */
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class TUICore {
    /** The activity's full class name, or null when the manifest has none of that name. */
    public static String findActivity(String name) {
        Context context = TUIConfig.getAppContext();
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (info.name.endsWith("." + name)) {
                    return info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TUICore", "no package info", e);
        }
        return null;
    }

    /** starter: an Activity or other Context to start from; anything else starts from the app. */
    public static void startActivity(Object starter, String activityName, Bundle param) {
        String className = findActivity(activityName);
        if (className == null) {
            Log.e("TUICore", "no activity named " + activityName);
            return;
        }
        Context context = starter instanceof Context ? (Context) starter : TUIConfig.getAppContext();
        Intent intent = new Intent().setClassName(context, className);
        if (param != null) {
            intent.putExtras(param);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
