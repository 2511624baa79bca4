/*
 * Robolectric tests of data the app downloads as live objects: catalogs, VIP groups and their
 * products, home rows and push messages. A StandInServer started once for the class serves the
 * data, and the tests wait for each download with StandInServer.waitFor before checking screens
 * and models. Some tests overwrite a live object's local file with write, then send the new-data
 * broadcast or call GIFIStats.update to make the app react. stale compares each local file with
 * the hash listed in the Stats object. The model tests build GIFICatalog, GIFIHome, GIFIVipGroup
 * and GIFIPushMessage objects straight from JSONObject and check their date, place and search
 * rules.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okio.Buffer;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.models.GIFICatalog;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.GIFIFilteredMessages;
import fr.velrolin.gifi.models.GIFIHome;
import fr.velrolin.gifi.models.GIFIMenu;
import fr.velrolin.gifi.models.GIFIPushMessage;
import fr.velrolin.gifi.models.GIFIStats;
import fr.velrolin.gifi.models.GIFIVipGroup;
import fr.velrolin.gifi.models.SLLiveObjects;
import fr.velrolin.gifi.standin.StandInServer;
import fr.velrolin.gifi.views.CatalogFragment;
import fr.velrolin.gifi.views.HomeListFragment;
import fr.velrolin.gifi.views.RatioImageView;

@RunWith(RobolectricTestRunner.class)
public class LiveObjectsTest {
    /**
     * Keys read from the Stats object by stale. With .json appended, each key is also the name of
     * the local file whose SHA-1 is compared.
     */
    private static final String[] HASHED = {"Home", "Menu", "Pubs", "Vip", "Catalogues", "Config", "Pays", "Ape", "Magasins"};
    /**
     * Robolectric gives each test a new Application. The singletons that could still hold the
     * previous one are dropped in forget.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIn() {
        // Started once before any test, so all tests share one server and its data.
        StandInServer.start();
    }

    @After
    public void forget() throws Exception {
        // @After runs even when the test fails, so a failing test still leaves no singletons
        // behind.
        Legacy.reset();
    }

    @Test
    public void catalogPagesArriveWithTheDownloadAndOpenTheirLink() throws Exception {
        // setup() creates, starts and resumes the screen. The pager starts with no pages because
        // the catalogs come with the download.
        CatalogsActivity screen = Robolectric.buildActivity(CatalogsActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.activity_catalogs_view_pager);
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(StandInServer.waitFor(() -> pager.getAdapter().getCount() == 1, 20000));
        // Runs the main-looper tasks due within the next second, so the page fragment is attached
        // and its views filled before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CatalogFragment page = (CatalogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Catalogue de saison", text(page.getView(), R.id.fragment_catalog_title_text_view));
        assertEquals("Valable en magasin", text(page.getView(), R.id.fragment_catalog_visible_message_text_view));

        // A tap on the catalog image starts WebViewActivity with the catalog's link and title as
        // extras. The application's started-activity list records it.
        page.getView().findViewById(R.id.fragment_catalog_image_view).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.store.example/catalogue-saison", web.getStringExtra("url"));
        assertEquals("Catalogue de saison", web.getStringExtra("title"));

        // Replaces the catalog file with one entry valid until 2099. Its start date has a
        // one-digit day with no padding, as day writes dates.
        write(SLLiveObjects.getInstance(app), GIFICatalog.class, "[{\"id\": 3, \"catalogue_simple_titre\": \"Catalogue de rentrée\","
                + " \"datedeb_visible\": \"2024-01-1\", \"datefin_visible\": \"2099-12-31\", \"titre_valide\": \"Jusqu'au 30 septembre\"}]");
        // The action is the class name followed by .new_data_available. After idling, the screen
        // shows the new title and validity message.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(GIFICatalog.class.getName() + ".new_data_available"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first fragment is looked up again after the reload rather than reusing the earlier
        // reference.
        page = (CatalogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Catalogue de rentrée", text(page.getView(), R.id.fragment_catalog_title_text_view));
        assertEquals("Jusqu'au 30 septembre", text(page.getView(), R.id.fragment_catalog_visible_message_text_view));
    }

    @Test
    public void vipProductsAreListedSearchedAndOpened() {
        SLLiveObjects live = SLLiveObjects.getInstance(app);
        // Waits until at least one valid VIP group exists, so the screen has data when it opens.
        assertTrue(StandInServer.waitFor(() -> !live.getAllValid(GIFIVipGroup.class).isEmpty(), 20000));
        Intent link = ((GIFIApplication) app).handleApplicationActionLink(Robolectric.setupActivity(CreateAccountActivity.class), "gifi://produitsvip");
        VipGroupActivity screen = Robolectric.buildActivity(VipGroupActivity.class, link.putExtra("id", 7)).setup().get();
        ListView list = screen.findViewById(R.id.activity_vip_group_list_view);
        assertTrue(StandInServer.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
        assertEquals("Jardin", screen.getSupportActionBar().getTitle());
        View row = row(list, 2);
        assertEquals("Guirlande solaire", text(row, R.id.list_item_vip_product_title_text_view));
        // Worked example: the price goes from 14.99 to 9.99, a cut of 5.00, which is 33.36% of
        // 14.99 and is shown as -33%. Prices use a comma decimal and a trailing euro sign.
        assertEquals("9,99 €", text(row, R.id.list_item_vip_product_discount_price_text_view));
        assertEquals("14,99 €", text(row, R.id.list_item_vip_product_original_price_text_view));
        assertEquals("-33%", text(row, R.id.list_item_vip_product_discount_perctage_text_view));
        assertEquals(screen.getString(R.string.VipGroupActivity_ecoTaxtTextView, "0,05 €"), text(row, R.id.list_item_vip_product_eco_tax_text_view));
        // Row 1 has no eco tax, so its eco tax view is GONE rather than showing an empty amount.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.list_item_vip_product_eco_tax_text_view).getVisibility());

        ((EditText) screen.findViewById(R.id.activity_vip_group_search_edit_text)).setText("ECLAIRAGE");
        // Setting the search text filters the list at once. The capitalised query ECLAIRAGE
        // matches two products, and item 1 of that filtered list opens VipProductActivity for code
        // 100002.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(VipProductActivity.class.getName(), details.getComponent().getClassName());
        // Builds the details screen from the very Intent the list started, so the extras are the
        // ones the list put in.
        VipProductActivity product = Robolectric.buildActivity(VipProductActivity.class, details).setup().get();
        assertEquals(product.getString(R.string.VipProductActivity_productCodeTextView, "100002"), text(product.getWindow().getDecorView(), R.id.activity_vip_product_code_text_view));
        assertEquals("Guirlande solaire de 20 ampoules LED blanc chaud, 5 m.",
                text(product.getWindow().getDecorView(), R.id.activity_vip_product_long_description_text_view));

        ((EditText) screen.findViewById(R.id.activity_vip_group_search_edit_text)).setText("");
        // With the search cleared, item 1 of the full list opens a web link instead of product
        // details.
        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.store.example/table-de-jardin", web.getStringExtra("url"));
    }

    @Test
    public void homeRowsOfAPhoneTakeTheMobileRatio() {
        // Waits for valid home rows, then hosts HomeListFragment in a plain FragmentActivity.
        // commitNow attaches the fragment synchronously, before reloadData is called.
        assertTrue(StandInServer.waitFor(() -> !SLLiveObjects.getInstance(app).getAllValid(GIFIHome.class).isEmpty(), 20000));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        HomeListFragment home = new HomeListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.reloadData();
        RatioImageView image = row(home.getListView(), 0).findViewById(R.id.list_item_home_image_view);
        // Under Robolectric's default phone configuration, the first row's image has a height
        // ratio of 0.75, checked within 0.001.
        assertEquals(0.75, image.getHeightRatio(), 0.001);
    }

    @Test
    public void vipGroupScreenTurnedWhileLoadingOrWithoutGroup() throws Exception {
        SLLiveObjects live = SLLiveObjects.getInstance(app);
        // Also waits until every file matches its Stats hash, so no download is still rewriting
        // files while the test runs.
        assertTrue(StandInServer.waitFor(() -> !live.getAllValid(GIFIVipGroup.class).isEmpty() && stale(live).isEmpty(), 20000));
        List<Runnable> loads = new ArrayList<>();
        // Tasks handed to the paused AsyncTask executor are only collected in loads and not run,
        // which keeps the screen in its loading state.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<VipGroupActivity> screen = Robolectric.buildActivity(VipGroupActivity.class, new Intent(app, VipGroupActivity.class).putExtra("id", 7)).setup();
        // Right after setup, the latest dialog is the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Recreating the screen while it loads must dismiss the old instance's dialog. The
        // collected tasks then run, and the new instance must fill its list and hide every dialog.
        screen.recreate();
        assertFalse(loading.isShowing());
        loads.forEach(Runnable::run);
        ListView list = screen.get().findViewById(R.id.activity_vip_group_list_view);
        // The adapter can still be null while the recreated screen loads, hence the null check.
        assertTrue(StandInServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));
        assertEquals("Jardin", screen.get().getSupportActionBar().getTitle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Opens the screen with an empty group file and no id extra, so there is no group to show.
        // Typing into the search and clearing it must leave the header image GONE.
        write(live, GIFIVipGroup.class, "[]");
        loads.clear();
        VipGroupActivity empty = Robolectric.buildActivity(VipGroupActivity.class, new Intent(app, VipGroupActivity.class)).setup().get();
        loads.forEach(Runnable::run);
        // Runs main-looper work posted by the loads before the search is edited.
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = empty.findViewById(R.id.activity_vip_group_search_edit_text);
        search.setText("Lampe");
        search.setText("");
        assertEquals(View.GONE, empty.findViewById(R.id.header_vip_group_image_view).getVisibility());
    }

    @Test
    public void pushMessagesOfTheCardHolderAreReadAndDeleted() throws Exception {
        // Signs in with a card, so the app fetches the messages meant for that card holder.
        Legacy.recover(app, "2900000000025");
        // Restarts the app with a last known position of 43.60, 1.45.
        startAt(43.60, 1.45);
        Buffer cardForm = new Buffer();
        GIFICustomer.getInstance(app).toCustomerRequestBody().writeTo(cardForm);
        // The customer form sends the position with six decimals, so 43.60 becomes lat=43.600000
        // and 1.45 becomes long=1.450000.
        assertTrue(cardForm.readUtf8().contains("&lat=43.600000&long=1.450000"));
        PushMessagesActivity screen = Robolectric.buildActivity(PushMessagesActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.activity_push_messages_list_view);
        assertTrue(StandInServer.waitFor(() -> list.getAdapter().getCount() == 2, 20000));
        assertEquals("Bonjour Lucie, le nouveau catalogue est arrivé !", text(row(list, 0), R.id.list_item_push_message_text_view));
        assertEquals("Lucie Moreau, vos offres VIP vous attendent près de Toulouse.", text(row(list, 1), R.id.list_item_push_message_text_view));
        // The image marks an unread message. Opening message 1, whose identifier is 2, hides it,
        // clears newMessage and lowers the unread count from 2 to 1.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.list_item_push_message_image_view).getVisibility());

        shadowOf(list).performItemClick(1);
        assertEquals(VipGroupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.list_item_push_message_image_view).getVisibility());
        assertFalse(GIFIFilteredMessages.getInstance(app).getFilteredMessageByIdentifier(2).newMessage);
        assertEquals(1, GIFIPushMessage.getUnreadCountInContext(app));

        // The delete button stays hidden until the modify menu item is chosen. Deleting row 0
        // leaves only the message with identifier 2.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.list_item_push_message_button).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.push_messages_menu_modify);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.list_item_push_message_button).getVisibility());
        row(list, 0).findViewById(R.id.list_item_push_message_button).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, GIFIPushMessage.getValidFilteredMessages(app).size());
        assertEquals(2, GIFIPushMessage.getValidFilteredMessages(app).get(0).getIdentifier());
    }

    @Test
    public void liveObjectIsDownloadedWhenItsHashDiffersAndKeptWhenItMatches() throws Exception {
        SLLiveObjects live = SLLiveObjects.getInstance(app);
        // Starts once exactly one catalog is valid and every file matches its hash.
        assertTrue(StandInServer.waitFor(() -> live.getAllValid(GIFICatalog.class).size() == 1 && stale(live).isEmpty(), 20000));
        List<String> events = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        };
        // Any download of the Menu object would broadcast download_starts here. The list must stay
        // empty because Menu's file still matches.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(GIFIMenu.class.getName() + ".download_starts"));
        // Emptying the catalog file makes its hash differ. A Stats file with one empty object
        // makes the app fetch Stats again.
        write(live, GIFICatalog.class, "[]");
        write(live, GIFIStats.class, "[{}]");
        assertTrue(live.getAllValid(GIFICatalog.class).isEmpty());

        // update fetches Stats again. Only the catalog, whose file no longer matches, is
        // downloaded, which brings it back to one valid entry.
        GIFIStats.getInstance(app).update();
        assertTrue(StandInServer.waitFor(() -> stale(live).isEmpty(), 20000));
        assertEquals(1, live.getAllValid(GIFICatalog.class).size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void validDateWindowsOfCataloguesProductsAndMessages() throws Exception {
        // day writes yyyy-MM-d with the day unpadded, so the fifth of a month ends in -5, not -05.
        String yesterday = day(-1);
        String tomorrow = day(1);
        // Valid only between start and end dates. A future start, a past end or a missing start
        // date makes it invalid, and so does a home row with no end date.
        assertTrue(catalog(yesterday, tomorrow).isValid());
        assertFalse(catalog(tomorrow, day(30)).isValid());
        assertFalse(catalog(day(-30), yesterday).isValid());
        assertFalse(new GIFICatalog(app, new JSONObject().put("id", 4).put("datefin_visible", tomorrow)).isValid());
        assertFalse(new GIFIHome(app, new JSONObject().put("date_debut", yesterday)).isValid());

        // Of the three products, only the first is inside its window. The second has expired, and
        // the third has no end date.
        GIFIVipGroup group = new GIFIVipGroup(app, new JSONObject().put("lst_prod", new JSONArray()
                .put(product("Étagère murale", "Chêne massif", yesterday, tomorrow))
                .put(product("Étagère d'angle", "Pin", day(-30), yesterday))
                .put(new JSONObject().put("designation", "Étagère basse").put("date_debut", yesterday))));
        assertEquals(1, group.getValidProducts().size());

        JSONObject message = new JSONObject().put("id", 9).put("message", "Soldes").put("datedeb", yesterday).put("datefin", tomorrow);
        assertTrue(new GIFIPushMessage(app, message).isValid());
        // Ending the message yesterday makes it invalid. A message with no text and no end date is
        // invalid too, and its parsed text is empty.
        assertFalse(new GIFIPushMessage(app, new JSONObject(message.toString()).put("datefin", yesterday)).isValid());
        GIFIPushMessage untold = new GIFIPushMessage(app, new JSONObject().put("id", 10).put("datedeb", yesterday));
        assertFalse(untold.isValid());
        assertEquals("", untold.getParsedMessage(GIFICustomer.getInstance(app)));
        // Adds a place with lat 43.6, long 1.44 and rayon 30. A customer placed at 44.842, -0.645
        // is outside it, so the message becomes invalid.
        message.put("ville", new JSONArray().put(new JSONObject().put("lat", 43.6).put("long", 1.44).put("rayon", 30)));
        Legacy.recover(app, "2900000000025");
        startAt(44.842, -0.645);
        assertFalse(new GIFIPushMessage(app, message).isValid());
    }

    @Test
    public void productSearchIgnoresAccentsAndCaseOnTitleAndDetails() throws Exception {
        GIFIVipGroup group = new GIFIVipGroup(app, new JSONObject().put("lst_prod", new JSONArray()
                .put(product("Étagère murale", "Chêne massif", day(-1), day(1)))
                .put(product("Lampe", "Abat-jour en lin", day(-1), day(1)))));
        // A null or empty query returns every valid product.
        assertEquals(2, group.getFilteredValidProducts(null).size());
        assertEquals(2, group.getFilteredValidProducts("").size());
        // Matching ignores accents and case, on the title as well as on the description: ETAGERE
        // finds Étagère and chêne finds Chêne massif.
        assertEquals("Étagère murale", group.getFilteredValidProducts("ETAGERE").get(0).getTitle());
        assertEquals("Étagère murale", group.getFilteredValidProducts("chêne").get(0).getTitle());
        assertEquals("Lampe", group.getFilteredValidProducts("ABAT-JOUR").get(0).getTitle());
        assertTrue(group.getFilteredValidProducts("table").isEmpty());

        GIFIVipGroup unpriced = new GIFIVipGroup(app, new JSONObject().put("lst_prod", new JSONArray()
                .put(product("Étagère haute", "Sapin", day(-1), day(1)).put("prix_barre", "N/C"))));
        // A product whose prix_barre is N/C is still returned for an empty query. It is not found
        // by sapin, even though that word is in its description.
        assertEquals(1, unpriced.getFilteredValidProducts("").size());
        assertTrue(unpriced.getFilteredValidProducts("sapin").isEmpty());
    }

    /**
     * The app starts again with the location permission and a last known position.
     */
    private void startAt(double latitude, double longitude) {
        // Grants the permission and sets the last GPS fix first, then calls onCreate again so the
        // app's start-up code runs with both in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        app.onCreate();
    }

    /**
     * A catalog with id 3 that is visible from from until until.
     */
    private GIFICatalog catalog(String from, String until) throws Exception {
        return new GIFICatalog(app, new JSONObject().put("id", 3).put("datedeb_visible", from).put("datefin_visible", until));
    }

    private static JSONObject product(String title, String details, String from, String until) throws Exception {
        return new JSONObject().put("designation", title).put("description", details).put("date_debut", from).put("date_fin", until);
    }

    /**
     * offset is counted in days from now and may be negative.
     */
    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-d", Locale.FRANCE).format(day.getTime());
    }

    /**
     * toJSONForClass gives the Stats objects as a JSON array. Its first object holds one hash for
     * each name in HASHED.
     */
    private static JSONObject hashes(SLLiveObjects live) throws Exception {
        return new JSONArray(live.toJSONForClass(GIFIStats.class)).getJSONObject(0);
    }

    /**
     * The live objects whose local file differs from the hash that the downloaded Stats gives.
     */
    private List<String> stale(SLLiveObjects live) {
        // Any exception, such as no Stats yet or a missing key, reports Stats as stale. An empty
        // list therefore means Stats exists and every file matches its hash.
        List<String> stale = new ArrayList<>();
        try {
            JSONObject hashes = hashes(live);
            for (String key : HASHED) {
                if (!hashes.getString(key).equals(SLLiveObjects.getSHA1FromFile(app, key + ".json"))) stale.add(key);
            }
        } catch (Exception e) {
            stale.add("Stats");
        }
        return stale;
    }

    private void write(SLLiveObjects live, Class<?> type, String body) throws Exception {
        // Overwrites the class's local file with the UTF-8 body. try-with-resources closes the
        // file before the app reads it.
        try (FileOutputStream out = new FileOutputStream(live.getLocalFileForClass(type))) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static View row(ListView list, int position) {
        // populateItems makes the list create its item views, so getChildAt returns a row.
        // position is a child index.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
