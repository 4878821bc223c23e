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
 * The search state the Finder screens hand to SearchResultsScreen (the online-user search): "Find" on the Finder tab starts
 * from the own profile's region code, and the search options (region from the picker, gender from the list) replace
 * it and start a new search from the first page.
 */
public class FinderSearchTest {

    /**
     * The screens and the canvas are shared by every test in this class, so each test sets the
     * static search state it depends on.
     */
    private static AppCanvas canvas;
    private static com.tencent.qute.AppContext screens;

    @BeforeClass
    public static void startHost() throws Exception {
        canvas = Emulator.startHost();
        screens = com.tencent.qute.AppContext.getInstance();
        screens.getContactsScreen(); // the Quoters tab comes first: it lays out the contact rows
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts from empty stores and a profile whose only field is region "31".
        Emulator.emptyStores();
        ItemData own = new ItemData();
        own.region = "31"; // the profile's region (school) code, slot 9
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, RecordStoreUtil.serialize(own));
        AppConfig.phoneBound = false;
    }

    @Test
    public void findStartsFromTheProfileRegion() throws Exception {
        FindMenuScreen finder = screens.getFindMenuScreen();
        finder.selectedIndex = 0;
        canvas.setScreen(finder, false);
        // These start values differ from what Find sets (7 vs 31, 2 vs 0, true vs false), so the
        // assertions below prove Find overwrote all three.
        SearchResultsScreen.regionCode = 7;
        SearchResultsScreen.searchType = 2;
        SearchResultsScreen.byCode = true;

        key(finder, AppCanvas.leftKeys[0]);

        SearchResultsScreen results = screens.getFindScreen();
        assertTrue(canvas.getCurrentScreen() == results);
        // The profile's region string "31" is read back as the number 31.
        assertEquals(31, SearchResultsScreen.regionCode);
        assertEquals(0, SearchResultsScreen.searchType);
        assertFalse(SearchResultsScreen.byCode);
        assertEquals(0, SearchResultsScreen.offset);
        assertTrue("a search is running", results.progressPanel.isOpen());
        assertEquals(DialogType.SEARCHING, results.progressPanel.getCode());
    }

    @Test
    public void searchOptionsSetRegionAndGenderAndSearchAgain() throws Exception {
        SearchResultsScreen results = screens.getFindScreen();
        // Any open progress is closed and the offset is set to 40, so an offset of 0 afterwards
        // shows the options reset the paging.
        results.closeProgress();
        SearchResultsScreen.offset = 40;
        SearchResultsScreen.reloadPending = false;

        SearchOptionsScreen options = screens.getSearchOptionsScreen(0);
        canvas.setScreen(options, false);
        options.setValue("Indonesia", 62);          // what the region picker hands back
        action(options, Canvas.DOWN);               // the gender row
        action(options, Canvas.FIRE);
        List genders = (List) field(options, "choiceList");
        genders.setSelectedIndex(2, true);          // female
        // OK on the gender list commits the choice; list index 2 becomes searchType 2.
        options.commandAction((Command) field(options, "okCommand"), genders);

        key(options, AppCanvas.leftKeys[0]);       // confirm

        assertTrue(canvas.getCurrentScreen() == results);
        assertEquals(62, SearchResultsScreen.regionCode);
        assertEquals(2, SearchResultsScreen.searchType);
        assertEquals("a new search starts from the first page", 0, SearchResultsScreen.offset);
        assertTrue(results.progressPanel.isOpen());
    }
}
