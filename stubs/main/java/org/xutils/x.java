// Stand-in for xUtils (not served by any registry): the application and the view injector.
package org.xutils;

import android.app.Application;

public final class x {
    private static Application app;
    private static final ViewInjector viewInjector = new ViewInjector();

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static ViewInjector view() {
        return viewInjector;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
