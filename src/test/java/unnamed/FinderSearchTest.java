package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.field;
import static unnamed.Emulator.action;
import static unnamed.Emulator.key;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search state the Finder screens hand to Inventory (the online-user search): "Find" on the Finder tab starts
 * from the own profile's region code, and the search options (region from the picker, gender from the list) replace
 * it and start a new search from the first page.
 */
public class FinderSearchTest {

    private static GameCanvas canvas;
    private static com.tencent.qute.AppContext screens;

    @BeforeClass
    public static void startHost() throws Exception {
        canvas = Emulator.startHost();
        screens = com.tencent.qute.AppContext.getInstance();
        screens.getContactsScreen(); // the Quoters tab comes first: it lays out the contact rows
    }

    @Before
    public void setUp() throws Exception {
        Emulator.emptyStores();
        ItemData own = new ItemData();
        own.region = "31"; // the profile's region (school) code, slot 9
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, Decoder.serialize(own));
        AppConfig.useSecondary = false;
    }

    @Test
    public void findStartsFromTheProfileRegion() throws Exception {
        FindMenuScreen finder = screens.getFindMenuScreen();
        finder.selectedIndex = 0;
        canvas.setScreen(finder, false);
        Inventory.regionCode = 7;
        Inventory.searchType = 2;
        Inventory.byCode = true;

        key(finder, GameCanvas.leftKeys[0]);

        Inventory results = screens.getFindScreen();
        assertTrue(canvas.getCurrentScreen() == results);
        assertEquals(31, Inventory.regionCode);
        assertEquals(0, Inventory.searchType);
        assertFalse(Inventory.byCode);
        assertEquals(0, Inventory.offset);
        assertTrue("a search is running", results.chatList.isOpen());
        assertEquals(DialogType.SEARCHING, results.chatList.getCode());
    }

    @Test
    public void searchOptionsSetRegionAndGenderAndSearchAgain() throws Exception {
        Inventory results = screens.getFindScreen();
        results.finishChatList();
        Inventory.offset = 40;
        Inventory.reloadPending = false;

        SearchOptionsScreen options = screens.getSearchOptionsScreen(0);
        canvas.setScreen(options, false);
        options.setValue("Indonesia", 62);          // what the region picker hands back
        action(options, Canvas.DOWN);               // the gender row
        action(options, Canvas.FIRE);
        List genders = (List) field(options, "choiceList");
        genders.setSelectedIndex(2, true);          // female
        options.commandAction((Command) field(options, "okCommand"), genders);

        key(options, GameCanvas.leftKeys[0]);       // confirm

        assertTrue(canvas.getCurrentScreen() == results);
        assertEquals(62, Inventory.regionCode);
        assertEquals(2, Inventory.searchType);
        assertEquals("a new search starts from the first page", 0, Inventory.offset);
        assertTrue(results.chatList.isOpen());
    }
}
