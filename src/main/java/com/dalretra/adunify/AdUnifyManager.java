/*
 * Central facade that loads one ad-platform adapter by reflection and forwards calls to it. A
 * class name is registered statically with setAdClassName. onApplicationCreate then builds the
 * shared parameter store in every process. Only in the main process does it instantiate the named
 * class through its Application constructor and call init with those parameters. Every lifecycle
 * and reward-ad method afterwards delegates to that adapter. When no adapter was created, these
 * methods do nothing, and onBackPressed returns false.
 */
package com.dalretra.adunify;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class AdUnifyManager {
    private static final String logTag = AdUnifyManager.class.getSimpleName();
    /**
     * Static so it can be set before the singleton is used; it is read only in
     * onApplicationCreate, so it must be assigned before that call, and an empty value means no
     * adapter is loaded.
     */
    private static String adClassName = "";
    private Application application;

    private IAdManager adManager = null;
    /**
     * Assigned in onApplicationCreate in every process, so the parameter getters below throw
     * NullPointerException if called before it.
     */
    private AdParameters parameters;

    /**
     * 创建实例
     */
    private Object instantiateAdManager(String adClassName) {
        // The do/while(false) block lets each failed reflective step break out to the shared
        // return null at the end.
        do {
            Class<?> adManagerClass;
            try {
                adManagerClass = Class.forName(adClassName);
            } catch (ClassNotFoundException e) {
                Log.e(logTag, "# >>> [A] Class.forName: " + adClassName);
                break;
            }

            Constructor<?> adManagerConstructor;
            try {
                // The adapter class must declare a constructor taking exactly one Application, and
                // the application field must already be set, as onApplicationCreate does before
                // calling here.
                adManagerConstructor = adManagerClass.getDeclaredConstructor(Application.class);
            } catch (NoSuchMethodException e) {
                Log.e(logTag, "# >>> [A] NoSuchMethodException: " + adClassName);
                e.printStackTrace();
                break;
            }

            try {
                return adManagerConstructor.newInstance(application);
            } catch (InstantiationException e) {
                Log.e(logTag, "# >>> [A] InstantiationException: " + adClassName);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e(logTag, "# >>> [A] IllegalAccessException: " + adClassName);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e(logTag, "# >>> [A] InvocationTargetException: " + adClassName);
                e.printStackTrace();
            }
        } while (false);
        return null;
    }

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 当前进程名，若出现异常则为空字符串
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        try {

            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Scans running processes for the entry whose pid matches this one; any exception,
            // including iterating a null list, leaves the result as the empty string.
            for (ActivityManager.RunningAppProcessInfo process : manager
                    .getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;

    }

    /**
     * 获取实例
     */
    public static AdUnifyManager getInstance() {

        return InstanceHolder.instance;
    }

    /**
     * 当前进程是否为主进程
     *
     * @param context 上下文
     * @return 当前进程是否为主进程: 进程名 == 包名
     */
    public static boolean isMainProcess(Context context) {
        // An empty name from a failed lookup never equals the package name, so it counts as not
        // main; for example package "a.b" is main in process "a.b" but not in "a.b:push".
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static void setAdClassName(String adClassName) {
        AdUnifyManager.adClassName = adClassName;
    }

    public boolean getBooleanParameter(String key, boolean defaultValue) {
        return parameters.getBoolean(key, defaultValue);
    }

    public String getParameter(String key, String defaultValue) {
        return parameters.getString(key, defaultValue);
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardAd(Activity activity, String rewardAdId, IRewardAdListener loadListener) {
        if (adManager != null) {
            adManager.loadRewardAd(activity, rewardAdId, loadListener);
        }
    }

    /**
     * Application的onCreate回调
     */
    public void onApplicationCreate(Application application) {
        this.application = application;
        parameters = new AdParameters(this.application);
        // 非主进程不初始化
        if (!isMainProcess(application)) {
            return;
        }

        // The cast throws ClassCastException if the named class does not implement IAdManager; an
        // empty name or a null from failed instantiation leaves adManager null, turning every
        // forwarding method into a no-op.
        adManager = TextUtils.isEmpty(adClassName) ? null :
                (IAdManager) instantiateAdManager(adClassName);
        if (adManager != null) {
            adManager.init(parameters);
        }
    }

    /**
     * 手机Back键回调
     * true: 拦截，false: 不拦截
     */
    public boolean onBackPressed(Activity activity) {
        if (adManager != null) {
            return adManager.onBackPressed(activity);
        }
        return false;
    }

    /**
     * Activity的onCreate回调
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (adManager != null) {
            adManager.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * Activity的onDestroy回调
     */
    public void onDestroy(Activity activity) {
        if (adManager != null) {
            adManager.onDestroy(activity);
        }
    }

    /**
     * Activity的onPause回调
     */
    public void onPause(Activity activity) {
        if (adManager != null) {
            adManager.onPause(activity);
        }
    }

    /**
     * Activity的onResume回调
     */
    public void onResume(Activity activity) {
        if (adManager != null) {
            adManager.onResume(activity);
        }
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardAd(Activity activity, String rewardAdId, IRewardAdStatusListener showListener) {
        if (adManager != null) {
            adManager.showRewardAd(activity, rewardAdId, showListener);
        }
    }

    /*----------------------------------------------------------------------------------------------
     *
     * 单例模式辅助类
     *
     *---------------------------------------------------------------------------------------------*/
    private static class InstanceHolder {
        /**
         * The JVM initialises this holder class only on the first getInstance call, so the
         * singleton is created lazily and thread-safely without explicit locking.
         */
        private final static AdUnifyManager instance = new AdUnifyManager();
    }
}
