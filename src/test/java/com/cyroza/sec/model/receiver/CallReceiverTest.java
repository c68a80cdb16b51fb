/*
 * Checks that the call receiver ends ringing calls only from listed numbers. RecordingTelecom
 * replaces TelecomManager.endCall and counts the calls made to it. setUp turns blocking on, grants
 * the phone permissions and stores two numbers. call sets the shadow call state, delivers the
 * intent and returns the running count. The count is reset only in setUp, so every check after the
 * first in a test expects it to stay 0.
 */
package com.cyroza.sec.model.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.cyroza.sec.model.blocking.BlockingNumberStoreTest;
import com.cyroza.sec.model.prefs.SettingPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallReceiverTest.RecordingTelecom.class)
public class CallReceiverTest {

    /** The device's part: records the framework's end-call request. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecom extends ShadowTelecomManager {
        /**
         * Static because Robolectric creates the shadow instance itself; setUp zeroes it before
         * each test.
         */
        static int ended;

        @Override
        @Implementation
        public boolean endCall() {
            ended++;
            // Returning true tells the caller the call was ended.
            return true;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RecordingTelecom.ended = 0;
        // Blocking must be switched on in the settings, or no call would be ended.
        SettingPreferences.getInstance().putBoolean("blocking_numbers", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        BlockingNumberStoreTest.add("5551234", "5550000");
    }

    /** Sends the phone-state broadcast for a call in the given state and lets the receiver's work settle. */
    private int call(String action, int state, String number) throws InterruptedException {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow telephony manager reports the same state and number that the intent carries.
        shadowOf(tm).setCallState(state, number);
        Intent intent = new Intent(action).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        // The outgoing-call intent is handed straight to a new CallReceiver; other actions go
        // through sendBroadcast.
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) new CallReceiver().onReceive(app, intent);
        else app.sendBroadcast(intent);
        // 25 rounds of idle plus a 20 ms sleep give the receiver about 0.5 s; a fixed wait is used
        // because the expected result may be that nothing happens.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return RecordingTelecom.ended;
    }

    private int ring(String number) throws InterruptedException {
        return call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_RINGING, number);
    }

    @Test
    public void ringingCallFromListedNumberIsEnded() throws Exception {
        assertEquals(1, ring("5551234"));
    }

    @Test
    public void otherCallsAreLeftAlone() throws Exception {
        // Numbers match exactly: another number or the same one written otherwise is not blocked.
        assertEquals(0, ring("5559999"));
        // A dash or a country prefix makes a different string, so these forms of the listed number
        // are not matched.
        assertEquals(0, ring("555-1234"));
        assertEquals(0, ring("+15551234"));
        // An off-hook state for a listed number is not ended, and neither is an outgoing call to
        // it.
        assertEquals(0, call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_OFFHOOK, "5551234"));
        assertEquals(0, call(Intent.ACTION_NEW_OUTGOING_CALL, TelephonyManager.CALL_STATE_RINGING, "5551234"));
        // With the setting off, even a listed ringing number is left alone.
        SettingPreferences.getInstance().putBoolean("blocking_numbers", false);
        assertEquals(0, ring("5551234"));
        SettingPreferences.getInstance().putBoolean("blocking_numbers", true);
        // Without CALL_PHONE the receiver does not end the call.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        assertEquals(0, ring("5551234"));
    }
}
