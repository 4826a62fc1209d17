package com.bradeto.erecording.service.cloud;

import android.content.Context;
import android.util.Log;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.Settings;
import com.bradeto.erecording.framework.SettingsImpl;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Class that contains static factory methods creating instances of classes
 * communicating with the Cloud.
 */
public class CloudFactory {

    private static final String TAG = CloudFactory.class.getName();

    /**
     * Shared by every factory method below. Replace it with setSettings and restore it with reset.
     */
    private static Settings settings;

    /**
     * Null means RestService instances take their URL from the Context instead.
     */
    private static String serviceUrl;

    static {
        settings = new SettingsImpl();
        serviceUrl = null;
    }

    /**
     * Create a new instance of a RestTemplate component with default
     * configuration.
     */
    public static RestTemplate getRestTemplate() {
        // A new template is built on every call, so changes to one never reach another.
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();

        requestFactory.setConnectTimeout(ErApplication.getInstance().getResources().getInteger(R.integer.rest_template_timeout));

        RestTemplate restTemplate = new RestTemplate(requestFactory);
        // The Gson converter is appended after the default converters, so the earlier ones keep
        // their place ahead of it.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        return restTemplate;
    }

    /**
     * Creates a {@link RestService}, using the service URL set through
     * {@link #setServiceUrl(String)} if there is one.
     */
    public static RestService getRestServiceContract(Context ctx) {
        // Only the path without a URL uses the Context.
        if (serviceUrl != null) {
            return new RestServiceImpl(serviceUrl);
        } else {
            return new RestServiceImpl(ctx);
        }
    }

    /**
     * Creates an instance of the contract for communicating group related
     * requests with the Cloud.
     */
    public static GroupRestService getGroupRestServiceContract(Context ctx) {
        GroupRestService result = null;

        // In development mode the stub is returned and the Impl, with its own dependencies, is
        // never created.
        if (settings.isDevelopmentMode(ctx)) {
            Log.w(TAG, "USING STUB REST SERVICE, FOR DEVELOPMENT ONLY");
            result = new RestServiceStubs.GroupRestServiceStub();
        } else {
            result = new GroupRestServiceImpl(ctx);
        }

        return result;
    }

    /**
     * Creates an instance of the contract for communicating with the
     * synchronization Cloud service.
     */
    public static SyncRestService getSyncRestService(Context ctx) {
        SyncRestService result = null;

        if (settings.isDevelopmentMode(ctx)) {
            Log.w(TAG, "USING STUB REST SERVICE, FOR DEVELOPMENT ONLY");
            result = new RestServiceStubs.SyncRestServiceStub();
        } else {
            result = new SyncRestServiceImpl(ctx);
        }

        return result;
    }
    
    /**
     * Creates an instance of the interface for communicating with the
     * trigger-backup Cloud service.
     */
    public static BackupService getBackupService(Context ctx) {
        BackupService result = null;

        if (settings.isDevelopmentMode(ctx)) {
            Log.w(TAG, "USING STUB REST SERVICE, FOR DEVELOPMENT ONLY");
            result = new RestServiceStubs.BackupServiceStub();
        } else {
            result = new BackupServiceImpl(ctx);
        }
        
        return result;
    }

    /**
     * Creates an instance of the contract for communicating with the recover 
     * group data from the Cloud.
     */
    public static RecoverService getRecoverService(Context ctx) {
        RecoverService result = null;

        if (settings.isDevelopmentMode(ctx)) {
            Log.w(TAG, "USING STUB REST SERVICE, FOR DEVELOPMENT ONLY");
            result = new RestServiceStubs.RecoverServiceStub();
        } else {
            result = new RecoverGroupFromCloud(ctx);
        }
        
        return result;
    }

    /**
     * Creates a new {@link RequestListPreparer}.
     */
    public static RequestListPreparer getRequestListPreparer() {
        return new RequestListPreparer();
    }

    /**
     * Sets a different {@link Settings} to use as the default settings.
     *
     * @param newSettings
     *            The new {@link Settings} to use.
     */
    public static void setSettings(Settings newSettings) {
        // Read only by the factory methods, so services created before this call keep what they
        // were built with.
        settings = newSettings;
    }

    /**
     * Sets the service URL used when creating a {@link RestService}.
     */
    public static void setServiceUrl(String url) {
        // Only RestService instances created after this call use the new URL. GroupRestServiceImpl
        // picks it up when it is constructed.
        serviceUrl = url;
    }

    /**
     * Reverts any changes done to the default settings this factory uses.
     */
    public static void reset() {
        // Same values as the static initializer.
        settings = new SettingsImpl();
        serviceUrl = null;
    }
}
