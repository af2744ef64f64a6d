/*
 * Keeps one live Activity per class in a static map so screens can be looked up, checked for
 * liveness, removed or all finished together. Callers register with addActivity and unregister
 * with removeActivity.
 */
package com.bellazo.im.ui.utils;

import android.annotation.TargetApi;
import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStack {

    /**
     * Declared as HashMap but built as LinkedHashMap, so finishAll walks activities in the order
     * their classes were first added; a second add for the same class replaces the stored
     * instance.
     */
    public static HashMap<Class<?>,Activity> activities=new LinkedHashMap<Class<?>,Activity>();

    @TargetApi(17)
    public static <T extends Activity> boolean isActivityAlive(Class<T> cls) {
        Activity activity = getActivity(cls);
        if (activity == null)
            return false;
        // isDestroyed needs API 17, which is why the method carries the TargetApi annotation.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void addActivity(Activity activity,Class<?> cls){
        activities.put(cls,activity);
    }

    public static <T extends Activity> T getActivity(Class<T> cls){
        return (T) activities.get(cls);
    }

    public static void removeActivity(Activity activity){
        // Nothing is removed unless this exact instance is stored; the entry is then dropped by
        // the activity's runtime class.
        if(activities.containsValue(activity)){
            activities.remove(activity.getClass());
        }
    }

    /**
     * 销毁所有Activity
     */
    public static void finishAll(){
        if(activities!=null && activities.size()>0){
            for(Map.Entry<Class<?>,Activity> entry:activities.entrySet()){
                if(!entry.getValue().isFinishing()){
                    entry.getValue().finish();
                }
            }
            // Entries already finishing are skipped, and the map is emptied afterwards, so
            // getActivity returns null for every class.
            activities.clear();
        }
    }
}
