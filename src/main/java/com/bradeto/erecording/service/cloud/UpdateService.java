package com.bradeto.erecording.service.cloud;

import android.content.Context;

import com.bradeto.erecording.activity.ProgressReporter;

import org.springframework.web.client.RestTemplate;

public interface UpdateService {

    void setRestTemplate(RestTemplate restTemplate);
    int getCurrentVersion(Context currentContext);
    int getLatestVersion(Context currentContext) throws Exception;
    boolean isUpdateNeeded(Context currentContext) throws Exception;
    /**
     * This overload takes the version codes and installer source directly, so it needs no Context and makes no request.
     */
    boolean isUpdateNeeded(int currentVersion, int latestVersion, int installerSource);
    String downloadLatestInstaller(Context currentContext, ProgressReporter downloadReporter) throws Exception;

}
