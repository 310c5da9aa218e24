/*
 * Robolectric tests of the profile page, run against the StandInServer store. They cover showing
 * and saving the profile, the password checks made on the phone, the server's answer to a wrong
 * current password, the licence, referral and support sheets, and the header trading switch.
 * Outcomes are checked on the views, the store's account and profile rows, shared preferences, the
 * clipboard, toasts and started intents.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.SettingsUi.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
    @Rule
    public StandInServer stand = new StandInServer();

    /**
     * The logged-in account object from the store. Tests change it before opening the page and
     * read saved values back from it afterwards.
     */
    private JsonObject account;

    @Before
    public void setUp() {
        account = stand.logIn();
        Ids.tradeStaus = false;
        // These are static and the page fills them, so they would keep an earlier test's values.
        // Emptying them makes open() wait for this page's own replies.
        Ids.profileName = "";
        ProfilePage.licenseModuleName = "";
        ProfilePage.referCode = "";
        ProfilePage.supportEmail = "";
    }

    /** Opens the page and waits for the profile, licence, referral and support answers. */
    private static ProfilePage open() {
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
        StandInServer.waitFor(() -> "Asha Verma".equals(text(page, R.id.profileName)) && !ProfilePage.licenseModuleName.isEmpty()
                && !ProfilePage.referCode.isEmpty() && !ProfilePage.supportEmail.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the form rows take taps once the page has been open a moment
        return page;
    }

    /**
     * Maps a missing error to an empty string so assertions can compare against a plain string.
     */
    private static String error(ProfilePage page, int fieldId) {
        CharSequence error = ((TextInputLayout) page.findViewById(fieldId)).getError();
        return error == null ? "" : error.toString();
    }

    private static void type(ProfilePage page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    /**
     * Fills the three fields in order and presses save. The checks that follow read which field's
     * layout received the error.
     */
    private static void changePassword(ProfilePage page, String current, String next, String confirm) {
        type(page, R.id.curpass, current);
        type(page, R.id.newpass, next);
        type(page, R.id.confirmpass, confirm);
        page.findViewById(R.id.btnSavePass).performClick();
    }

    @Test
    public void showsTheProfileFromTheServer() {
        ProfilePage page = open();
        assertEquals("demo", text(page, R.id.userName));
        assertEquals("asha.verma@mail.example", text(page, R.id.emailid));
        assertEquals("9876543210", text(page, R.id.number));
        assertEquals("Asha Verma", Ids.profileName);
    }

    @Test
    public void editedProfileIsSavedAndShown() {
        ProfilePage page = open();
        // Tapping the row reveals the form, and the idle second lets that finish before its
        // visibility is checked.
        page.findViewById(R.id.profileRow).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.profileForm).getVisibility());
        type(page, R.id.name, "Asha R Verma");
        type(page, R.id.email, "asha@new.example");
        page.findViewById(R.id.BtnLogin).performClick();

        // A successful save reaches five places, each asserted: the shown email, the account name
        // in the store, Ids.profileName, the Name preference and the store's profile row for id
        // 101.
        assertEquals("Profile updated successfully.", snackbar(page));
        StandInServer.waitFor(() -> "asha@new.example".equals(text(page, R.id.emailid)));
        assertEquals("Asha R Verma", account.get("name").getAsString());
        assertEquals("Asha R Verma", Ids.profileName);
        assertEquals("asha@new.example", stand.server.store.data.getAsJsonObject("profiles").getAsJsonObject("101").get("email").getAsString());
        assertEquals("Asha R Verma", ApplicationProvider.getApplicationContext()
                .getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE).getString("Name", null));
    }

    @Test
    public void emptyRequiredFieldShowsItsError() {
        ProfilePage page = open();
        // Clearing the number while changing the email puts an error on the number field only, so
        // errors are set per field.
        type(page, R.id.number, "");
        type(page, R.id.email, "changed@mail.example");
        page.findViewById(R.id.BtnLogin).performClick();
        assertEquals("Field can not be empty", error(page, R.id.numberField));
        assertEquals("", error(page, R.id.emailField));
    }

    @Test
    public void passwordChecksOnThePhoneStopBadInput() {
        ProfilePage page = open();
        page.findViewById(R.id.changePasswordRow).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.passwordForm).getVisibility());

        // Each call trips exactly one check. In order these are a mismatched confirmation, an
        // empty current password, a 5-character new password under the 8-character minimum, and a
        // new password equal to the current one.
        changePassword(page, "demo1234", "newpass123", "newpass124");
        assertEquals("Passwords do not match", error(page, R.id.confirmpassField));
        changePassword(page, "", "newpass123", "newpass123");
        assertEquals("Field can not be empty", error(page, R.id.curpassField));
        changePassword(page, "demo1234", "short", "short");
        assertEquals("Password must be at least 8 characters long", error(page, R.id.newpassField));
        changePassword(page, "demo1234", "demo1234", "demo1234");
        assertEquals("Current password and new password can not be same", error(page, R.id.newpassField));
    }

    @Test
    public void wrongCurrentPasswordIsMarkedIncorrect() {
        ProfilePage page = open();
        // A wrong current password passes the phone-side checks, so this error comes from the
        // server's reply, and the stored password is left unchanged.
        changePassword(page, "notmypass", "newpass123", "newpass123");
        StandInServer.waitFor(() -> "Incorrect Password".equals(error(page, R.id.curpassField)));
        assertEquals("demo1234", account.get("password").getAsString());
    }

    @Test
    public void changedPasswordIsSavedAndTheFormCleared() {
        ProfilePage page = open();
        changePassword(page, "demo1234", "newpass123", "newpass123");
        // Success also clears the form, shown here by the current password field being empty.
        assertEquals("Password changed successfully.", snackbar(page));
        assertEquals("", text(page, R.id.curpass));
        assertEquals("newpass123", account.get("password").getAsString());
    }

    @Test
    public void licenceSheetShowsTheLicence() {
        ProfilePage page = open();
        page.findViewById(R.id.licenseRow).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("AlgoFox Pro", text(sheet, R.id.typeOf));
        assertEquals("2", text(sheet, R.id.numberOf));
        // The expiry is compared with the date 120 days from today, so the expected value follows
        // the day the test runs.
        assertEquals(LocalDate.now().plusDays(120).toString(), text(sheet, R.id.dateOf));
    }

    @Test
    public void referralSheetShowsTheLinkAndCopiesTheCode() {
        ProfilePage page = open();
        page.findViewById(R.id.referRow).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("https://marketplace-stage.example/home/register?referralCode=ASHA7Q2", text(sheet, R.id.referLink));
        assertEquals("ASHA7Q2", text(sheet, R.id.key));
        // The copy button puts only the code on the clipboard, not the whole link.
        sheet.findViewById(R.id.copy).performClick();
        assertEquals("Referral Code Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ASHA7Q2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void supportSheetShowsTheAdminsContacts() {
        ProfilePage page = open();
        page.findViewById(R.id.supportRow).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("+91 22 4000 1234", text(sheet, R.id.phone));
        assertEquals("@algofox", text(sheet, R.id.twitter));
        assertEquals("+91 98200 00000", text(sheet, R.id.whatsapp));
        // Tapping the email starts a mailto intent, which is caught as the next started activity.
        sheet.findViewById(R.id.emailID).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals("mailto:help@algofox.example", mail.getDataString());
    }

    @Test
    public void headerSwitchTurnsTradingOff() {
        // Trading starts on here, so the switch must first show checked before the flip turns it
        // off.
        account.addProperty("tradeStarted", true);
        ProfilePage page = open();
        SwitchMaterial tradeSwitch = page.findViewById(R.id.tradingIsStarted);
        StandInServer.waitFor(tradeSwitch::isChecked);
        ShadowToast.reset(); // only what the flip shows counts
        tradeSwitch.performClick();
        StandInServer.waitFor(() -> !account.get("tradeStarted").getAsBoolean());
        // No toast may follow the flip, so turning trading off is expected to be silent.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedTradingSwitchGoesBack() {
        ProfilePage page = open();
        SwitchMaterial tradeSwitch = page.findViewById(R.id.tradingIsStarted);
        // The status update is routed to a 500 only after the page has loaded, so only the flip
        // itself fails.
        stand.server.route("PUT", "User/UpdateTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        tradeSwitch.performClick();
        // The always-true wait is relied on to let the refused reply be handled before the switch
        // state is checked.
        StandInServer.waitFor(() -> true);
        assertFalse(tradeSwitch.isChecked());
    }

    @Test
    public void saveDoesNothingWithoutTheFetchedProfile() throws Exception {
        // The private static profileDataTemp is cleared by reflection because an earlier test may
        // have filled it. With the profile fetch refused as well, the page has no fetched profile
        // when save is pressed.
        Field cached = ProfilePage.class.getDeclaredField("profileDataTemp");
        cached.setAccessible(true);
        cached.set(null, null);
        stand.server.route("GET", "User/GetMyProfile", request -> new StubServer.Reply(500, StubServer.message("refused")));
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
        StandInServer.waitFor(() -> true);
        type(page, R.id.name, "Asha R Verma");
        type(page, R.id.number, "9876543210");
        type(page, R.id.email, "asha@new.example");
        page.findViewById(R.id.BtnLogin).performClick();
        StandInServer.waitFor(() -> true);
        // The name in the store is unchanged, which shows the save sent nothing.
        assertEquals("Asha Verma", account.get("name").getAsString());
    }
}
