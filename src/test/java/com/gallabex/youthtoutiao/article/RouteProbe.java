package com.gallabex.youthtoutiao.article;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.utils.DefaultLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The ARouter path a screen asked for. When the path's screen is built, it is the route of the
 * activity that was started; when it is not built yet, ARouter reports the path as lost.
 */
public final class RouteProbe {

    private static final Pattern LOST = Pattern.compile("no route match the path \\[([^\\]]*)\\]");
    private String mLostPath;

    public static RouteProbe start() {
        RouteProbe probe = new RouteProbe();
        ARouter.setLogger(new DefaultLogger() {
            @Override
            public void warning(String tag, String message) {
                Matcher matcher = LOST.matcher(message);
                if (matcher.find()) {
                    probe.mLostPath = matcher.group(1);
                }
                super.warning(tag, message);
            }
        });
        return probe;
    }

    public void stop() {
        ARouter.setLogger(new DefaultLogger());
    }

    /** The started intent, or null when the path has no screen yet. */
    public Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The path of the started intent's screen, else the path ARouter could not find. */
    public String pathOf(Intent started) {
        if (started == null) {
            return mLostPath;
        }
        Map<String, RouteMeta> routes = new HashMap<>();
        new ARouter$$Group$$app().loadInto(routes);
        for (RouteMeta meta : routes.values()) {
            if (meta.getDestination().getName().equals(started.getComponent().getClassName())) {
                return meta.getPath();
            }
        }
        return started.getComponent().getClassName();
    }
}
