package com.soltavia.apac.dpb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app as Android would, under Robolectric, doing the host's part: it creates
 * the application that the manifest names, attaches it, installs the manifest's content providers
 * and calls the application's onCreate; then it starts the manifest's launcher activity, and each
 * activity that a started activity starts in turn. It prints each screen it reaches and, where the
 * run stops, the exception, the app's own frames it passed through and the id of the hidden string
 * it stopped on. As on a device, an application that stops in its onCreate starts no screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the host's own context; the manifest's application is made below
public class DpbStart {

    @Test
    public void start() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        PackageManager packages = host.getPackageManager();
        String appClass = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null).getApplicationName();
        Application app = Class.forName(appClass).asSubclass(Application.class).getDeclaredConstructor().newInstance();
        shadowOf(app).callAttach(host.getBaseContext());
        // The package's application is this one from now on, for the providers and the activities.
        ReflectionHelpers.setField(ReflectionHelpers.getField(host.getBaseContext(), "mPackageInfo"), "mApplication", app);
        RuntimeEnvironment.application = app;
        for (ProviderInfo provider : packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        try {
            app.onCreate();
        } catch (Throwable e) {
            stop(appClass, e);
            return;
        }
        System.out.println("application " + appClass);
        Deque<Intent> started = new ArrayDeque<>();
        started.add(packages.getLaunchIntentForPackage(app.getPackageName()));
        while (!started.isEmpty()) {
            Intent intent = started.poll();
            String name = intent.getComponent().getClassName();
            Activity activity;
            try {
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("screen " + name);
            } catch (Throwable e) {
                stop(name, e);
                continue;
            }
            ShadowActivity shadow = shadowOf(activity);
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) started.add(next);
            }
        }
    }

    private static void stop(String where, Throwable e) {
        Throwable cause = e;
        while (cause.getCause() != null) cause = cause.getCause();
        List<String> frames = new ArrayList<>();
        for (StackTraceElement frame : cause.getStackTrace()) {
            if (frame.getClassName().equals(DpbStart.class.getName())) break;
            if (!frame.getClassName().matches("(java|javax|jdk|sun|kotlin|kotlinx|android|androidx|com\\.google|org)\\..*")) {
                frames.add(frame.getClassName().replaceAll(".*\\.", "") + "." + frame.getMethodName()
                        + "(" + frame.getFileName() + ":" + frame.getLineNumber() + ")");
            }
        }
        Matcher id = Pattern.compile("\\bs(\\d+)").matcher(String.valueOf(cause.getMessage()));
        System.out.println("stopped in " + where + ": " + cause + (id.find() ? ", hidden string " + id.group(1) : ""));
        System.out.println("  at " + String.join(" <- ", frames));
    }
}
