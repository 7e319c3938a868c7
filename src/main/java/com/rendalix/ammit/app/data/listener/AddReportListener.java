package com.rendalix.ammit.app.data.listener;

import com.rendalix.ammit.app.util.ConstantUtil;

/**
 * Add report listener. Get notified when user added report
 */
public interface AddReportListener {
    /**
     * One callback serves every ReportType. contentId stays a String whatever the type.
     */
    void onReportAddListener(String contentId, String reportReason, ConstantUtil.ReportType reportType, boolean isSpoiler);
}
