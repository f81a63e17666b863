// Host side of the stand-in server (Android's and the tester's part, not the app's): starts the
// server, points the app's server setting at it on a fresh session, and runs the main looper
// while requests are answered on other threads.
package com.gallabex.youthtoutiao.host;

import android.os.Looper;

import com.baidu.tts.client.SpeechSynthesizer;
import com.bralario.common.dao.impl.MDMDatabaseUtils;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.gallabex.youthtoutiao.APP;
import com.gallabex.youthtoutiao.greendao.gen.DaoSession;
import com.gallabex.youthtoutiao.greendao.helper.GreenDaoUtils;
import com.gallabex.youthtoutiao.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class StandIn {

    private static final long TIMEOUT_MS = 30000;

    /** The server with its data file's content, and the app pointed at it with no session. */
    public static StandInServer connect() {
        StandInServer server = StandInServer.get();
        server.reset();
        TokenManager.getInstance().clear();
        FJReaderCache.clear();
        freshProcess();
        FJReaderCache.setApi_url(server.apiUrl());
        FJReaderCache.setShare_url(server.apiUrl());
        FJReaderCache.setLevel_url(server.apiUrl());
        APP.getInstance().initServerHost();
        return server;
    }

    /**
     * Each test is a new device, so its process starts without the singletons of an earlier test's: a
     * new default EventBus (screens of earlier tests are never destroyed, and on the old one they would
     * stay registered and answer this test's events), a new speech engine (the earlier test's stops
     * mid-text when its looper is cleared), and the databases the earlier test opened are
     * closed, as its process ending would, so that this test's open its own files.
     */
    private static void freshProcess() {
        forget(EventBus.class, "defaultInstance");
        forget(SpeechSynthesizer.class, "sInstance");
        MDMDatabaseUtils helper = (MDMDatabaseUtils) forget(MDMDatabaseUtils.class, "sInstance");
        if (helper != null) {
            helper.close();
        }
        DaoSession session = (DaoSession) forget(GreenDaoUtils.class, "sDaoSession");
        if (session != null) {
            session.getDatabase().close();
        }
    }

    /** Sets the static field to null; returns what it held. */
    private static Object forget(Class<?> type, String staticField) {
        try {
            Field field = type.getDeclaredField(staticField);
            field.setAccessible(true);
            Object held = field.get(null);
            field.set(null, null);
            return held;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
