/*
 * Acts as the process-wide Android Application: onCreate installs the default font, stores itself
 * as a static singleton and builds the Session through ModelFactory, after which the static
 * session() shortcut and the group, cycle, meeting and access-level accessors all read and write
 * that one Session. getAppVersion and getPhoneInfo build diagnostic strings from package, database
 * and build data.
 */
package com.bradeto.erecording.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.models.AccessLevel;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.model.ModelFactory;
import com.bradeto.erecording.model.Session;

import java.util.UUID;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ErApplication extends Application {

    private static ErApplication singleton;
    private final static Logger LOGGER = LoggerFactory.getLogger(ErApplication.class.getName());
    private Session session;

    public ErApplication() {
    }

    /**
     * Attaches the given context directly; onCreate is not called here, so singleton and session
     * stay unset until it runs.
     */
    public ErApplication(Context context) {
        this.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault("fonts/Roboto-Light.ttf", R.attr.fontPath);
        // Assigned before the Session is built, so code reached from ModelFactory.getSession can
        // already use getInstance.
        singleton = this;
        LOGGER.d("Creating Session");
        this.session = ModelFactory.getSession(this);
    }

    public static ErApplication getInstance() {
        // Returns null until onCreate has run.
        return singleton;
    }

    public Session getSession() {
        return session;
    }

    public static Session session() {
        return getInstance().getSession();
    }

    public UUID getGroupId() {
        // session is null before onCreate, so these delegates throw NullPointerException if called
        // earlier.
        return session.getGroupId();
    }

    public void setGroupId(UUID i) {
        session.setGroupId(i);
    }

    public long getCycleNumber() {
        return session.getCycleNumber();
    }

    public void setCycleNumber(long i) {
        session.setCycleNumber(i);
    }

    public long getMeetingNumber() {
        return session.getMeetingNumber();
    }

    public void setMeetingNumber(long i) {
        session.setMeetingNumber(i);
    }

    public AccessLevel getAccessLevel() {
        return session.getAccessLevel();
    }

    public void setAccessLevel(AccessLevel al) {
        session.setAccessLevel(al);
    }

    /**
     * Get the version (both displayed app version and database version)
     */
    public String getAppVersion() {
        String version = "";

        try {
            PackageInfo pinfo = null;
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            // Joins app and database versions with a dot, e.g. versionName "2.1" and database
            // version 14 give "2.1.14".
            version = pinfo.versionName + "." + DatabaseHelper.getInstance().getCurrentDatabaseVersion();
        } catch (Exception e) {
            // Any failure while reading the package or database version leaves the empty string as
            // the result.
            Log.d(ErApplication.class.getSimpleName(), e.getLocalizedMessage());
        }
        return version;
    }

    /**
     * Gather the phone information (model, API and OS versions)
     */
    public String getPhoneInfo() {
        // Each value sits on its own labelled line, and the OS version shows the os.version system
        // property followed by the build increment in brackets.
        return "Phone-info:" +
                "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")" +
                "\n OS API Level: " + Build.VERSION.SDK_INT +
                "\n Device: " + Build.DEVICE +
                "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
    }
}
