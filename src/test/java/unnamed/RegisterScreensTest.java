package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.field;
import static unnamed.Emulator.key;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The checks the registration screens make before anything goes to the server, driven by keys and the TextBox
 * commands the way the host delivers them (MicroEmulator device, in-memory RMS): RegisterScreen's e-mail/password
 * page and profile page, PhoneVerifyScreen (register by phone) and PhoneBindScreen (bind a phone).
 */
public class RegisterScreensTest {

    private static AppCanvas canvas;
    private static com.tencent.qute.AppContext screens;

    /**
     * The host is started once per class, so the canvas and the AppContext screens are shared by
     * every test here.
     */
    @BeforeClass
    public static void startHost() throws Exception {
        canvas = Emulator.startHost();
        screens = com.tencent.qute.AppContext.getInstance();
    }

    /**
     * Each test starts from empty record stores, so a phone number stored by an earlier test
     * cannot change what the phone screens decide.
     */
    @Before
    public void emptyStores() {
        Emulator.emptyStores();
    }

    private static String text(short id) {
        return LocaleManager.getLocalizedString(id);
    }

    private static void action(Screen screen, int gameAction, int times) {
        for (int i = 0; i < times; i++) {
            Emulator.action(screen, gameAction);
        }
    }

    /** The text of the dialog the screen shows; the left soft key then closes it. */
    private static String dialogText(BaseScreen screen) throws Exception {
        assertTrue("a dialog is shown", screen.dialog.isVisible());
        String shown = Emulator.shownText(screen);
        // Closing the dialog lets the next case start with no dialog showing. The assertFalse
        // checks that the left soft key really closed it.
        key(screen, AppCanvas.leftKeys[0]);
        assertFalse(screen.dialog.isVisible());
        return shown;
    }

    /** Fire on the focused row opens the screen's TextBox; type into it and press the given command. */
    private static void type(Screen screen, String boxField, String value, Command ok) throws Exception {
        action(screen, Canvas.FIRE, 1);
        TextBox box = (TextBox) field(screen, boxField);
        box.setString(value);
        ((CommandListener) screen).commandAction(ok, box);
    }

    /** PhoneVerifyScreen and PhoneBindScreen tell their TextBox commands apart by the label. */
    private static Command labelled(short id) {
        // Only the label is matched, so these Commands need not be the instances the screens
        // created.
        return new Command(text(id), Command.OK, 1);
    }

    @Test
    public void emailRegistrationChecksTheEmailAndThePassword() throws Exception {
        RegisterScreen register = screens.getRegisterScreen();
        register.setupFirstPage();
        canvas.setScreen(register, false);
        // RegisterScreen is given its own okCommand, read from its field, rather than a new
        // Command with the same label.
        Command ok = (Command) field(register, "okCommand");

        action(register, Canvas.DOWN, 2); // the Submit button
        action(register, Canvas.FIRE, 1);
        assertEquals(text(ShortConstants.EMAIL_EMPTY), dialogText(register));

        // Each row breaks one rule and keeps the others valid, so the dialog names that rule. For
        // example, abc12 has 5 characters and is too short, while secret1 has 7 and passes.
        String[][] cases = {
            {"no.at.sign", "secret1", text(ShortConstants.EMAIL_INVALID)},
            {"a b@mail.com", "secret1", text(ShortConstants.EMAIL_INVALID)},
            {"me@mail.com", "", text(ShortConstants.PASSWORD_EMPTY)},
            {"me@mail.com", "abc12", text(ShortConstants.PASSWORD_TOO_SHORT)},
            {"me@mail.com", "abc-1234", text(ShortConstants.PASSWORD_INVALID)},
        };
        for (int i = 0; i < cases.length; i++) {
            // Focus stays on Submit after the dialog closes, so two UPs from there reach the
            // e-mail row again.
            action(register, Canvas.UP, 2); // the e-mail row
            type(register, "editor", cases[i][0], ok);
            action(register, Canvas.DOWN, 1); // the password row
            type(register, "editor", cases[i][1], ok);
            action(register, Canvas.DOWN, 1);
            action(register, Canvas.FIRE, 1);
            assertEquals(cases[i][0] + " / " + cases[i][1], cases[i][2], dialogText(register));
        }
        assertFalse(register.progressPanel.isOpen()); // nothing was sent
    }

    @Test
    public void profilePageAsksForEachMissingField() throws Exception {
        RegisterScreen register = screens.getRegisterScreen();
        register.setupSecondPage();
        canvas.setScreen(register, false);
        key(register, AppCanvas.leftKeys[0]); // Submit
        assertEquals(text(ShortConstants.NICKNAME_MISSING), dialogText(register));

        // The nickname row has focus when the page opens, so FIRE edits the nickname.
        type(register, "editor", "Budi", (Command) field(register, "okCommand"));
        key(register, AppCanvas.leftKeys[0]);
        assertEquals(text(ShortConstants.GENDER_MISSING), dialogText(register));

        // The region is set before Submit, so once the gender is picked the next dialog asks for
        // the birthday.
        register.setRegion("Indonesia", "62"); // what the region picker hands back
        action(register, Canvas.DOWN, 1);
        action(register, Canvas.FIRE, 1); // the gender list
        // The gender choice is taken the way the host delivers OK from the List.
        register.commandAction((Command) field(register, "okCommand"), (javax.microedition.lcdui.List) field(register, "genderList"));
        key(register, AppCanvas.leftKeys[0]);
        assertEquals(text(ShortConstants.BIRTHDAY_MISSING), dialogText(register));
        assertFalse(register.progressPanel.isOpen());
    }

    @Test
    public void phoneRegistrationNeedsACountryAndAValidNumber() throws Exception {
        PhoneVerifyScreen verify = screens.getVerifyScreen();
        canvas.setScreen(verify, false);
        Command ok = labelled(ShortConstants.OK);

        action(verify, Canvas.DOWN, 2); // "get code"
        action(verify, Canvas.FIRE, 1);
        assertEquals(text(ShortConstants.COUNTRY_REQUIRED), dialogText(verify));

        // Focus stays on "get code" after fillFields, so one UP reaches the phone row.
        verify.fillFields("+62", "Indonesia"); // what the country picker hands back
        action(verify, Canvas.UP, 1); // the phone row
        // 812 has only 3 digits, which is too short under PhoneValidator's length rule, so no code
        // is asked for.
        type(verify, "inputBox", "812", ok);
        action(verify, Canvas.DOWN, 1);
        action(verify, Canvas.FIRE, 1);
        assertEquals(text(ShortConstants.INVALID_PHONE), dialogText(verify));
        assertFalse(verify.progressPanel.isOpen()); // no code was requested
    }

    @Test
    public void phoneBindingChecksTheNumberAndTheCode() throws Exception {
        PhoneBindScreen bind = screens.getPhoneBindScreen();
        canvas.setScreen(bind, false);
        Command ok = labelled(ShortConstants.OK);

        action(bind, Canvas.DOWN, 2); // "get code"
        action(bind, Canvas.FIRE, 1);
        assertEquals(text(ShortConstants.COUNTRY_REQUIRED), dialogText(bind));

        // Unlike PhoneVerifyScreen, focus is back on the first row after fillFields, so one DOWN
        // reaches the phone row.
        bind.fillFields("+62", "Indonesia");
        action(bind, Canvas.DOWN, 1); // the phone row
        // 81a is not all digits, so the number is refused as invalid.
        type(bind, "textBox", "81a", ok);
        action(bind, Canvas.DOWN, 1);
        action(bind, Canvas.FIRE, 1);
        assertEquals(text(ShortConstants.INVALID_PHONE), dialogText(bind));

        // a number was stored by an earlier code request: a code that is not 4 digits is refused here
        ConfigReader.writeChars(ConfigKeys.phoneKey, "81234567".toCharArray());
        // One UP from "get code" goes back to the phone row. The number typed matches the stored
        // one.
        action(bind, Canvas.UP, 1);
        type(bind, "textBox", "81234567", ok);
        action(bind, Canvas.DOWN, 2); // the code row
        // The code row takes its text with the SUBMIT-labelled command, not OK. Here 12 has 2
        // digits where 4 are required.
        type(bind, "textBox", "12", labelled(ShortConstants.SUBMIT));
        assertEquals(text(ShortConstants.CODE_ERROR), dialogText(bind));
        assertFalse(bind.progressPanel.isOpen()); // nothing was verified
    }
}
