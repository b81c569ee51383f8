/*
 * Sends one usage record per session and keeps failed ones in SharedPreferences as a JSON list.
 * addUseLog builds the record from the start time kept by NetInterface up to now, then resets that
 * start time. addUserLogLocalStore resends the stored list, and every failure appends its record
 * back to that list.
 */
package com.vellenia.net.util;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetInterface;
import com.vellenia.net.api.NetDataAppUseLog;
import com.vellenia.net.bean.AppUsedLog;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.bean.logic.District;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 使用日志：提交本次使用时长，提交失败的保存在本地，下次启动时补交
 */
public class UseLogUtil {
    private final static String sp_key_use_log = "USE_LOG_LOCAL";

    public static void addUseLog() {
        AppUsedLog appUsedLog = new AppUsedLog();
        appUsedLog.setProductId(NetInterface.getProductId());
        appUsedLog.setStartTime(new Date(NetInterface.getStartTime()));
        appUsedLog.setEndTime(new Date());
        appUsedLog.setVersion(ContextUtil.getAppVersionPure());
        // Location is read only when PrivacyPolicyUserAgreementUtil.isAgreeed() is true; otherwise
        // the location and region fields stay null.
        LocationUtil location = PrivacyPolicyUserAgreementUtil.isAgreeed() ? LocationUtil.getLocation() : null;
        if (location != null) {
            appUsedLog.setLat(location.getLatitude());
            appUsedLog.setLng(location.getLongitude());
            District district = location.getDistrict();
            if (district != null) {
                appUsedLog.setCountry(district.getCountry());
                appUsedLog.setProvince(district.getProvince());
                appUsedLog.setCity(district.getCity());
                appUsedLog.setDistrict(district.getDistrict());
            }
        }
        // Reset before sending, so the next session starts now even if this upload fails.
        NetInterface.resetStartTime();
        send(appUsedLog);
    }

    /**
     * 补交本地保存的日志
     */
    public static void addUserLogLocalStore() {
        List<AppUsedLog> logs = getLocalStore();
        // Cleared before resending: records that fail again are appended back by send, so nothing
        // is stored twice.
        SharedPreferencesUtil.remove(sp_key_use_log);
        for (AppUsedLog log : logs) {
            send(log);
        }
    }

    private static void send(final AppUsedLog appUsedLog) {
        new NetDataAppUseLog().add(appUsedLog, new AbsRequestBack<JsonElement>(false, false) {
            @Override
            public void requestFailAlway(String errMsg) {
                // Locks around the read-modify-write, so two failures finishing together cannot
                // both read the old list and overwrite each other's record.
                synchronized (UseLogUtil.class) {
                    List<AppUsedLog> logs = getLocalStore();
                    logs.add(appUsedLog);
                    // The same date-aware Gson writes here and reads in getLocalStore, so stored
                    // Date values parse back.
                    SharedPreferencesUtil.putString(sp_key_use_log, ReBean.getDateGson().toJson(logs));
                }
            }
        });
    }

    private static List<AppUsedLog> getLocalStore() {
        String json = SharedPreferencesUtil.getString(sp_key_use_log);
        List<AppUsedLog> logs = json == null ? null
                : ReBean.getDateGson().<List<AppUsedLog>>fromJson(json, new TypeToken<List<AppUsedLog>>() {}.getType());
        // No stored value yields an empty, modifiable list.
        return logs == null ? new ArrayList<AppUsedLog>() : logs;
    }
}
