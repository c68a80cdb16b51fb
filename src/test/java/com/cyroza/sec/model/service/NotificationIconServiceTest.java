/*
 * Checks that NotificationIconService shows an ongoing notification that cannot be cleared, with
 * id 1, when the notify setting is on. It also checks that destroying the service marks that
 * notification for removal. Start-up runs from the launcher with the setting already on. The test
 * then finds the icon service among the started services and runs it with its own intent.
 */
package com.cyroza.sec.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.antiy.avlsec.R;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.model.prefs.SettingPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationIconServiceTest {

    @Test
    public void startShowsTheOngoingNotificationWhenTheIconIsOnAndStopRemovesIt() throws Exception {
        SettingPreferences.instance = null; // the settings of this test's app, not of an earlier one
        SettingPreferences.getInstance().putBoolean(SettingPreferences.KEY_NOTIFY, true);
        AppStartTest.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Started services are consumed in order until the icon service's intent is found; if none
        // matches, a null intent ends the loop with an exception.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(NotificationIconService.class.getName()));
        ServiceController<NotificationIconService> service =
                Robolectric.buildService(NotificationIconService.class, started).create().startCommand(0, 1);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertNotNull(shown);
        // Masking with both flags checks that both are set, whatever other flags the notification
        // has.
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
                shown.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
        assertEquals(app.getString(R.string.protecting), shown.extras.getString(Notification.EXTRA_TEXT));
        service.destroy(); // the icon is turned off
        // The shadow records that the service asked for its notification to be removed.
        assertTrue(shadowOf(service.get()).getNotificationShouldRemoved());
    }
}
