/*
 * Checks that consent data is loaded from the default shared preferences under the IABTCF_ keys.
 * When a key is missing, the value falls back to 0 or an empty string. Two loads of the same
 * stored values compare as the same.
 */
package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentDataTest {
    @Test
    public void readsTheConsentKeysAndDefaultsMissingOnes() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application has neither key stored, so both defaults show.
        ConsentData empty = ConsentData.load(context);
        assertEquals(0, empty.gdprApplies);
        assertEquals("", empty.purposeConsents);

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1101").commit();
        ConsentData stored = ConsentData.load(context);
        assertEquals(1, stored.gdprApplies);
        assertEquals("1101", stored.purposeConsents);
        // The stored load (1 and "1101") differs from the empty one (0 and ""), while a second
        // load of the same preferences matches.
        assertFalse(stored.isSameAs(empty));
        assertTrue(stored.isSameAs(ConsentData.load(context)));
    }
}
