/*
 * Takes a snapshot of the IAB TCF consent values kept in the default shared preferences, so two
 * snapshots can be compared field by field.
 */
package com.renririo.pyramid.solitaire;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class ConsentData
{
    public int cmpSdkId;
    public int cmpSdkVersion;
    public int gdprApplies;
    public String legitimateInterests;
    public String purposeConsents;
    
    /**
     * Absent keys fall back to 0 for the ints and to an empty string for the strings.
     */
    public static ConsentData load(final Context context) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final int gdprApplies = defaultSharedPreferences.getInt("IABTCF_gdprApplies", 0);
        final String purposeConsents = defaultSharedPreferences.getString("IABTCF_PurposeConsents", "");
        final String legitimateInterests = defaultSharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
        final int cmpSdkId = defaultSharedPreferences.getInt("IABTCF_CmpSdkID", 0);
        final int cmpSdkVersion = defaultSharedPreferences.getInt("IABTCF_CmpSdkVersion", 0);
        final ConsentData consentData = new ConsentData();
        consentData.gdprApplies = gdprApplies;
        consentData.purposeConsents = purposeConsents;
        consentData.legitimateInterests = legitimateInterests;
        consentData.cmpSdkId = cmpSdkId;
        consentData.cmpSdkVersion = cmpSdkVersion;
        return consentData;
    }
    
    /**
     * True for the same instance, or when all five fields match. The strings are compared with
     * equals, so this object's purposeConsents and legitimateInterests must be non-null; load gets
     * this from its empty-string defaults.
     */
    public final boolean isSameAs(final ConsentData consentData) {
        return this == consentData || (this.gdprApplies == consentData.gdprApplies && this.purposeConsents.equals(consentData.purposeConsents) && this.legitimateInterests.equals(consentData.legitimateInterests) && this.cmpSdkId == consentData.cmpSdkId && this.cmpSdkVersion == consentData.cmpSdkVersion);
    }
}
