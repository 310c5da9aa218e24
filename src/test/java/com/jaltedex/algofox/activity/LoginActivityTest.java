/*
 * Checks LoginActivity under Robolectric: empty-field errors, a successful login that stores the
 * session in the "AlgoFoxSharedPref" preferences and opens DashBoard, refused credentials, and the
 * keepMe path that uses a kept session or logs in again. typeAndLogIn builds the screen, fills the
 * form and presses the button. today gives the date in dd-MM-yyyy, the form the tests compare with
 * the stored "stamp".
 */
package com.jaltedex.algofox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StandInServer stand = new StandInServer();

    /**
     * The same preferences file the app writes, read here to check what login stored.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = ApplicationProvider.getApplicationContext().getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE);
    }

    private LoginActivity typeAndLogIn(String user, String password) {
        return typeAndLogIn(user, password, false);
    }

    /**
     * The checkbox is set before the click, so the login sees the keepMe choice.
     */
    private LoginActivity typeAndLogIn(String user, String password, boolean keepMe) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(keepMe);
        ((EditText) activity.findViewById(R.id.EditTextUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.EditTextPassword)).setText(password);
        activity.findViewById(R.id.BtnLogin).performClick();
        return activity;
    }

    @Test
    public void logInStoresTheSessionAndOpensDashBoard() {
        LoginActivity activity = typeAndLogIn("demo", "demo1234");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Asha Verma", prefs.getString("Name", null));
        assertNotNull(prefs.getString("AuthToken", null));
        // key, sid and id are the account's values as the server returned them at login.
        assertEquals("TK-4F9A21", prefs.getString("key", null));
        assertEquals(101, prefs.getInt("sid", 0));
        assertEquals(1, prefs.getInt("id", 0));
        // The stamp records the day of the login.
        assertEquals(today(), prefs.getString("stamp", null));
    }

    @Test
    public void emptyFieldsAreMarkedMissing() {
        // With both fields empty, each one gets its own error.
        LoginActivity activity = typeAndLogIn("", "");
        assertEquals("Username missing", ((EditText) activity.findViewById(R.id.EditTextUsername)).getError().toString());
        assertEquals("Password missing", ((EditText) activity.findViewById(R.id.EditTextPassword)).getError().toString());
    }

    @Test
    public void wrongPasswordShowsInvalidCredentials() {
        LoginActivity activity = typeAndLogIn("demo", "wrong-password");
        StandInServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid Credentials", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(prefs.getString("AuthToken", null));
    }

    @Test
    public void keptSessionOfTodayGoesStraightToDashBoard() {
        // A kept session stamped today.
        prefs.edit().putString("AuthToken", "stored").putBoolean("keepMe", true).putString("stamp", today()).apply();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No wait is needed: the activity moves on during setup, without a request, and the stored
        // token is left as it was.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
        assertEquals("stored", prefs.getString("AuthToken", null));
    }

    @Test
    public void keptLogInOfAnEarlierDayLogsInAgainWithTheKeptAccount() {
        LoginActivity first = typeAndLogIn("demo", "demo1234", true);
        StandInServer.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        // Makes the kept session look like it comes from an earlier day.
        prefs.edit().putString("AuthToken", "stale").putString("stamp", "01-01-2020").apply();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DashBoard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A fresh login replaced the old token and moved the stamp to today.
        assertFalse("stale".equals(prefs.getString("AuthToken", null)));
        assertEquals(today(), prefs.getString("stamp", null));
    }

    @Test
    public void logInWithoutKeepMeStoresNoPassword() {
        // A password stored beforehand must be gone after a login without keepMe, not merely left
        // unwritten.
        prefs.edit().putString("PASSWORD", "demo1234").apply();
        LoginActivity activity = typeAndLogIn("demo", "demo1234");
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(prefs.getBoolean("keepMe", false));
        assertFalse(prefs.getAll().containsValue("demo1234"));
    }

    private static String today() {
        // Formats the current date with the default locale.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }
}
