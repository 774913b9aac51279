package com.fenralia.app.model.utils;

import android.app.Application;

/**
 * The Kunming Xinhua SDK's hook; a build that ships the SDK sets its application.
 */
public class KunMingXinHuaSDK {

    public interface KunMingXinHuaSheSDKApplication {
        void init(Application application);
    }

    public static class SingleInstance {
        /**
         * Has no initial value, so the getter returns null until a build sets it.
         */
        private static KunMingXinHuaSheSDKApplication application;

        public static KunMingXinHuaSheSDKApplication getKunMingXinHuaSheSDKApplication() {
            return application;
        }

    }
}
