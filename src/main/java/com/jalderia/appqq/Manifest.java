package com.jalderia.appqq;

/**
 * Custom permission name for JaldeRiaService, kept under the app's package name.
 */
public final class Manifest {
    public static final class permission {
        /**
		 * JaldeRiaService(后台服务)所需要的权限
		 */
        public static final String JaldeRia_Service="com.jalderia.appqq.JaldeRia_Service";
    }
}
