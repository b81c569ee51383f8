/*
 * Records and checks the user's agreement as a flag in shared preferences; any stored value under
 * the key counts as agreed.
 */
package com.vellenia.net.util;

/**
 * 隐私政策、用户协议工具
 */
public class PrivacyPolicyUserAgreementUtil {
    public static void setAgreeed() {
        SharedPreferencesUtil.putString("PrivacyPolicyUserAgreement", "true");
    }

    public static boolean isAgreeed() {
        return SharedPreferencesUtil.getString("PrivacyPolicyUserAgreement") != null;
    }
}
