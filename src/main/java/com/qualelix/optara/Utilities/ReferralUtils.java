/*
 * Shared string constants: a broadcast action name, a preference file name, and keys for referral
 * state, an auto-login token, an institute code and a username.
 */
package com.qualelix.optara.Utilities;

public class ReferralUtils {

    public static final String BROADCAST_ACTION = "ACTION_UPDATE_DATA";

    public static final String PREF_HAS_REF = "has_referrer";
    public static final String REF_PREF = "referral_pref";

    public static final String PREF_AutoLogin = "AutoLogin_Token";
    public static final String PREF_Institute = "Institute_code";
    public static final String PREF_USERNAME = "Username";
}
