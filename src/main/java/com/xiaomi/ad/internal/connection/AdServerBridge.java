/*
 * Lazily binds to the AdServer module that ModuleManager provides, and forwards ad requests,
 * event-bus registration and view creation to classes inside it through reflection. One
 * process-wide instance holds both the loaded module and the server object created by the module's
 * static getInstance. Every public method first calls ensureInitialized, which retries loading
 * while either of the two is still missing. Failures inside the reflective calls are logged and
 * turned into null, false or a silent return rather than thrown.
 */
package com.xiaomi.ad.internal.connection;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.common.api.AdRequest;
import com.xiaomi.ad.common.api.AdResponse;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.ad.common.pojo.NativeAdInfo;
import com.xiaomi.ad.internal.common.module.LoadedModule;
import com.xiaomi.ad.internal.common.module.ModuleManager;
import com.xiaomi.ad.internal.common.util.ContextUtils;
import com.xiaomi.ad.internal.common.util.LogUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Calls into the dynamically loaded AdServer module through reflection.
 */
public class AdServerBridge {

    private static final String AD_SERVER_CLASS = "com.xiaomi.ad.server.AdServer";
    private static final String AD_VIEW_FACTORY_CLASS = "com.xiaomi.ad.ui.AdViewFactory";
    private static final String EVENT_BUS_CLASS = "com.xiaomi.ad.event.EventBus";

    private Object adServer;
    private static volatile AdServerBridge instance;
    private Context mContext;
    private LoadedModule module;
    private static final String TAG = "d";

    /**
     * Synchronized on the class, so only the first caller's context is kept and contexts passed
     * later are ignored.
     */
    public static synchronized AdServerBridge getInstance(Context context) {
        if (instance == null) {
            instance = new AdServerBridge(context);
        }
        return instance;
    }

    private AdServerBridge(Context context) {
        this.mContext = ContextUtils.resolveContext(context);
        // A failed load here leaves module or adServer null; later calls retry through
        // ensureInitialized.
        ensureInitialized();
    }


    public AdResponse requestAd(AdRequest adRequest) {
        try {
            LogUtils.log(TAG, "getAd ");
            ensureInitialized();
            if (module == null) {
                LogUtils.log(TAG, "no ad server.");
                return null;
            }
            ClassLoader classLoader = module.getClassLoader();
            Class<?> aClass = classLoader.loadClass(AD_SERVER_CLASS);
            // getDeclaredMethod sees only methods declared on AdServer itself, not inherited ones.
            // getAd takes the request as JSON text and returns JSON text.
            Method method = aClass.getDeclaredMethod("getAd", String.class);
            String str = (String) method.invoke(adServer, adRequest.toJsonString());
            LogUtils.log(TAG, "getAd " + str);
            // A null or malformed reply makes JSONObject throw. Catching Throwable also absorbs
            // errors raised while linking the module's classes, so every failure reaches callers
            // as null.
            return new AdResponse(new JSONObject(str));
        } catch (Throwable e) {
            LogUtils.logError(TAG, "getAd", e);
            return null;
        }
    }


    public int getVersion() {
        ensureInitialized();
        if (module != null) {
            return module.getVersion();
        }
        // 0 means no module could be loaded.
        return 0;
    }

    public void registerEvent(Object object, Class<?> cls) {
        try {
            LogUtils.log(TAG, "registerEvent");
            ensureInitialized();
            if (module == null) {
                LogUtils.log(TAG, "no ad server.");
                return;
            }
            ClassLoader classLoader = module.getClassLoader();
            Class<?> aClass = classLoader.loadClass(EVENT_BUS_CLASS);
            Method method = aClass.getMethod("getDefault");
            // getDefault is static, hence the null receiver; the bus it returns then receives the
            // subscriber together with its class.
            Object eventBus = method.invoke(null);

            classLoader = module.getClassLoader();
            aClass = classLoader.loadClass(EVENT_BUS_CLASS);
            method = aClass.getMethod("register", Object.class, Class.class);
            method.invoke(eventBus, object, cls);
        } catch (Exception e) {
            LogUtils.logError(TAG, "registerEvent", e);
        }
    }

    public void unregisterEvent(Object object) {
        try {
            LogUtils.log(TAG, "unregisterEvent");
            ensureInitialized();
            if (module == null) {
                LogUtils.log(TAG, "no ad server.");
                return;
            }
            ClassLoader classLoader = module.getClassLoader();
            Class<?> aClass = classLoader.loadClass(EVENT_BUS_CLASS);
            Method method = aClass.getMethod("getDefault");
            Object eventBus = method.invoke(null);

            classLoader = module.getClassLoader();
            aClass = classLoader.loadClass(EVENT_BUS_CLASS);
            // Unregistering takes only the subscriber, unlike register(Object, Class) above.
            method = aClass.getMethod("unregister", Object.class);
            method.invoke(eventBus, object);
        } catch (Exception e) {
            LogUtils.logError(TAG, "unregisterEvent", e);
        }
    }

    public boolean isViewAvailable(View view) {
        try {
            ensureInitialized();
            // There is no module null check here. A missing module throws NullPointerException
            // into the catch, as does unboxing a null Boolean, and either way the result is false.
            ClassLoader classLoader = module.getClassLoader();
            Class<?> aClass = classLoader.loadClass(AD_VIEW_FACTORY_CLASS);
            Method method = aClass.getMethod("getViewAvailability", View.class);
            Boolean result = (Boolean) method.invoke(null, view);
            return result;
        } catch (Exception e) {
            LogUtils.logError(TAG, "getViewAvailability e : ", e);
        }
        return false;
    }


    public View createNativeView(NativeAdInfo nativeAdInfo, int type, JSONObject config, int layoutId) {
        try {
            ensureInitialized();
            ClassLoader classLoader = module.getClassLoader();
            Class<?> aClass = classLoader.loadClass(AD_VIEW_FACTORY_CLASS);
            Method method = aClass.getMethod("createActivityView", Context.class, int.class, String.class, JSONObject.class, int.class);
            // Arguments are the bridge's resolved context, the type code, the ad's JSON value, the
            // config and the layout id; any failure returns null.
            View result = (View) method.invoke(null, mContext, type, nativeAdInfo.getJsonValue(), config, layoutId);
            return result;
        } catch (Exception e) {
            LogUtils.logError(TAG, "createAdView", e);
        }
        return null;
    }

    public View createAdView(AdType adType, String adInfo, JSONObject config, int layoutId) {
        try {
            ensureInitialized();
            ClassLoader classLoader = module.getClassLoader();
            Class<?> aClass = classLoader.loadClass(AD_VIEW_FACTORY_CLASS);
            Method method = aClass.getMethod("createAdView", Context.class, int.class, String.class, JSONObject.class, int.class);
            // AdType is passed as its int value to match the (Context, int, String, JSONObject,
            // int) signature looked up above.
            View result = (View) method.invoke(null, mContext, adType.value(), adInfo, config, layoutId);
            return result;
        } catch (Exception e) {
            LogUtils.logError(TAG, "createAdView", e);
        }
        return null;
    }

    /**
     * Synchronized on the instance so only one init runs at a time. It reruns whenever module or
     * adServer is null, so a module that becomes available later can still be bound.
     */
    private synchronized void ensureInitialized() {
        if (module == null || adServer == null) {
            init();
        }
    }

    private void init() {
        try {
            // module is reassigned on every attempt, possibly to null, while adServer keeps any
            // value from an earlier success.
            module = ModuleManager.getInstance(mContext).getModule(new ModuleManager.ModuleDescriptor("AdServer"));
            if (module != null && module.getClassLoader() != null) {
                ClassLoader classLoader = module.getClassLoader();
                Class<?> aClass = classLoader.loadClass(AD_SERVER_CLASS);
                Method method = aClass.getMethod("getInstance", Context.class);
                // AdServer.getInstance(Context) is static, so it is invoked with a null receiver.
                adServer = method.invoke(null, mContext);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "init", e);
        }
    }


}
