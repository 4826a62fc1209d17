/*
 * Abstract report-screen base that adds nothing to ActivityBase2 beyond a constructor.
 */
package com.bradeto.erecording.activity.report;

import com.bradeto.erecording.framework.ActivityBase2;

public abstract class ReportActivityBase extends ActivityBase2 {

    public ReportActivityBase() {
    }
}
