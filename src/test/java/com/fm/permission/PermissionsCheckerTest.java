/*
 * Checks that PermissionsChecker.lacksPermissions is true while any named permission is denied,
 * false once every one is granted through Robolectric's app shadow, and false when no permission
 * is named at all.
 */
package com.fm.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionsCheckerTest {

    @Test
    public void lacksPermissionsUntilEveryOneIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionsChecker checker = new PermissionsChecker(app);
        // Only INTERNET is granted at first, so the first check has exactly one of its two
        // permissions missing.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);

        assertTrue(checker.lacksPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(checker.lacksPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE));
        assertFalse(checker.lacksPermissions());
    }
}
