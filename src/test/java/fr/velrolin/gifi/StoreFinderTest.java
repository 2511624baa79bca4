/*
 * Robolectric tests for the store finder tab and the store page. Opening the tab asks for
 * location; refuse answers with a denial, so lists carry no distances and show the favourite or
 * search results only. Each list load installs a new adapter, and rows waits for an adapter other
 * than the one recorded before, then lays the list out and turns each row into a "name|town|fav"
 * string. The last test builds Store objects from JSON directly to check the open state, legacy
 * code, distance text and opening hours. Sign-in, clicks, started intents and the shown fragment
 * come from HomeTabsTest's helpers.
 */
package fr.velrolin.gifi;

import static fr.velrolin.gifi.HomeTabsTest.back;
import static fr.velrolin.gifi.HomeTabsTest.click;
import static fr.velrolin.gifi.HomeTabsTest.home;
import static fr.velrolin.gifi.HomeTabsTest.intent;
import static fr.velrolin.gifi.HomeTabsTest.shown;
import static fr.velrolin.gifi.HomeTabsTest.signIn;
import static fr.velrolin.gifi.HomeTabsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.entities.Store;
import fr.velrolin.gifi.home.MagFragment;
import fr.velrolin.gifi.others.InfosMag;
import fr.velrolin.gifi.standin.StandInServer;
import fr.velrolin.gifi.widgets.MagasinModel;
import fr.velrolin.gifi.widgets.StoreAdapter;

@RunWith(RobolectricTestRunner.class)
public class StoreFinderTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7, so slot 0 is
     * never read; Calendar.MONDAY = 2 gives R.id.lundi.
     */
    private static final int[] DAYS = {0, R.id.dimanche, R.id.lundi, R.id.mardi, R.id.mercredi, R.id.jeudi, R.id.vendredi, R.id.samedi};

    @BeforeClass
    public static void standIn() {
        StandInServer.start();
    }

    /** Answers the finder's location request with a refusal, as the user does. */
    private static RecyclerView refuse(HomeActivity home, ShadowActivity.PermissionsRequest before) {
        // Waits up to 10 s for a permission request other than the one seen before the click,
        // comparing by reference so an older request is not mistaken for the new one.
        assertTrue(StandInServer.waitFor(() -> shadowOf(home).getLastRequestedPermission() != before, 10000));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Delivers the result straight to the activity, as the system would after the dialog, with
        // a denial in both slots.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        return home.findViewById(R.id.listMagasins);
    }

    private static RecyclerView finder(HomeActivity home) {
        // Captured before the click so refuse can tell this opening's request from one made by an
        // earlier visit to the tab.
        ShadowActivity.PermissionsRequest before = shadowOf(home).getLastRequestedPermission();
        click(home, R.id.btn_mag);
        return refuse(home, before);
    }

    private static void search(HomeActivity home, String text) {
        EditText search = home.findViewById(R.id.ipt_search);
        search.setText(text);
        // The search runs from the keyboard's done action, not from each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The rows of the list once a new list is set: name, town, favourite mark; the open state must agree with its "until". */
    private static List<String> rows(RecyclerView list, Object before) {
        // A null before accepts the first adapter set; otherwise the identity change marks the
        // list loaded for this step.
        assertTrue(StandInServer.waitFor(() -> list.getAdapter() != null && list.getAdapter() != before, 10000));
        List<String> rows = new ArrayList<>();
        for (View row : laidOut(list)) {
            // With location refused, no row may show a distance.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.div_distance).getVisibility());
            // getUntil keeps a leading space, so an open store's until reads " Jusqu'à …" and
            // every other row must read "Fermé".
            assertEquals(text(row, R.id.until_mag).startsWith(" Jusqu'à") ? "Ouvert" : "Fermé", text(row, R.id.is_open));
            rows.add(text(row, R.id.name_mag) + "|" + text(row, R.id.address2_mag)
                    + (row.findViewById(R.id.fav_mag).getVisibility() == View.VISIBLE ? "|fav" : ""));
        }
        return rows;
    }

    private static List<View> laidOut(RecyclerView list) {
        // Rows exist only after a layout pass; an unbounded height lets every row be bound, not
        // just those fitting a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void finderShowsTheFavouriteFirstAndTheSettingsWhenLocationIsRefused() {
        signIn("vip@mail.example", "motdepasse-vip");
        HomeActivity home = home(intent());
        RecyclerView list = finder(home);
        // With location refused, the vip's list holds only the favourite store.
        assertEquals(List.of("Toulouse Minimes|31200 Toulouse|fav"), rows(list, null));

        // The location button opens the app's system settings page, where the refused permission
        // can be granted.
        click(home, R.id.btn_geoloc);
        Intent settings = started();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:fr.velrolin.gifi", settings.getDataString());

        Object before = list.getAdapter();
        search(home, "Brest");
        // A search with no matching store still leaves the favourite as the only row.
        assertEquals(List.of("Toulouse Minimes|31200 Toulouse|fav"), rows(list, before));
    }

    @Test
    public void searchByTextIsAnsweredByTheStandIn() {
        signIn("vip@mail.example", "motdepasse-vip");
        HomeActivity home = home(intent());
        RecyclerView list = finder(home);
        rows(list, null);
        Object before = list.getAdapter();
        search(home, "Colomiers");
        // The favourite stays first, ahead of the search results.
        assertEquals(List.of("Toulouse Minimes|31200 Toulouse|fav", "Colomiers|31770 Colomiers", "Toulouse Basso|31100 Toulouse"),
                rows(list, before));

        // Once the session has ended, the refused search ends its loading and gives the list back.
        AtomicBoolean ended = new AtomicBoolean();
        // Ends the session through the ReachFive client; both callbacks return null because their
        // functional type requires a return value.
        ReachFiveUtils.client.logout(ReachFiveUtils.getToken(), ok -> {
            ended.set(true);
            return null;
        }, error -> null);
        assertTrue(StandInServer.waitFor(ended::get, 10000));
        search(home, "Brest");
        // After the session has ended, the search must still hide its spinner within 10 s, leaving
        // the list visible but empty.
        assertTrue(StandInServer.waitFor(() -> home.findViewById(R.id.loadingMag).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(List.of(), laidOut(list));
    }

    @Test
    public void storePageCallsRoutesAndBecomesTheFavourite() {
        signIn("client@mail.example", "motdepasse-client");
        HomeActivity home = home(intent());
        RecyclerView list = finder(home);
        // This client has no favourite, so with location refused the list is empty and the
        // no-location message shows.
        assertEquals(List.of(), rows(list, null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoGeoloc).getVisibility());
        Object before = list.getAdapter();
        search(home, "Toulouse");
        assertEquals(List.of("Toulouse Minimes|31200 Toulouse", "Toulouse Basso|31100 Toulouse", "Colomiers|31770 Colomiers"), rows(list, before));
        assertEquals(View.GONE, home.findViewById(R.id.txtNoGeoloc).getVisibility());

        // The second row is Toulouse Basso, whose page is checked below.
        list.getChildAt(1).performClick();
        assertTrue(shown(home) instanceof InfosMag);
        View page = home.getWindow().getDecorView();
        assertEquals("Toulouse Basso", text(page, R.id.name_mag));
        assertEquals("12 avenue de l'Exemple", text(page, R.id.address1_mag));
        assertEquals("31100 Toulouse", text(page, R.id.address2_mag));
        assertEquals("9h à 12h et 14h à 19h", text(page, R.id.horaire_lundi));
        assertEquals("10h à 13h", text(page, R.id.horaire_dimanche));
        // Not yet the favourite, so the page shows no favourite mark.
        assertEquals(View.GONE, home.findViewById(R.id.fav_mag).getVisibility());
        click(home, R.id.btn_call);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05 00 00 01 17", dial.getDataString());
        click(home, R.id.btn_itin);
        Intent route = started();
        // The route intent uses the store's coordinates both as the geo point and as the q query,
        // and targets the Maps app package.
        assertEquals("geo:43.5705,1.402?q=43.5705,1.402", route.getDataString());
        assertEquals("com.google.android.apps.maps", route.getPackage());

        click(home, R.id.btn_add_pref);
        // The favourite is set both on the cached client and in the server's segmentation record,
        // where magasinChoisi is the store's code, 117.
        assertTrue(StandInServer.waitFor(() -> "117".equals(AuthUtils.getClient().getMagasinPref()), 10000));
        assertEquals("117", StandInServer.start().clientRecord("client@mail.example").getAsJsonObject("segmentation").get("magasinChoisi").getAsString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fav_mag).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_add_pref).getVisibility());

        // Recorded before leaving the page, because going back reopens the finder, which asks for
        // location again.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        click(home, R.id.btn_back);
        list = refuse(home, asked);
        // The new favourite now replaces the empty list this client first saw.
        assertEquals(List.of("Toulouse Basso|31100 Toulouse|fav"), rows(list, null));
        list.getChildAt(0).performClick();
        assertTrue(shown(home) instanceof InfosMag);
        assertEquals(View.GONE, home.findViewById(R.id.btn_add_pref).getVisibility());
        // Once the store page is left, the system's back returns to it, not to the finder.
        click(home, R.id.btn_home);
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shown(home) instanceof InfosMag);
        back(home);
        assertTrue(shown(home) instanceof MagFragment);
    }

    /**
     * Builds a Store from the JSON shape the finder reads; store("00042", …) gets identifiantSite
     * "1100042" and name "Magasin 00042". A null label leaves out statut, and so both the open
     * state and the hours.
     */
    private static Store store(String code, double latitude, String label, String monday) throws Exception {
        String status = label == null ? "" : ",\"statut\":{\"libelleFront\":\"" + label + "\",\"echeanciers\":[{\"jour\":\"lundi\",\"horaires\":\"" + monday + "\"}]}";
        return new Store(new JSONObject("{\"donneesFront\":{\"identifiantSite\":\"11" + code + "\",\"name\":\"Magasin " + code + "\"" + status + "},"
                + "\"site\":{\"site\":{\"donneesLegacy\":{\"codeSiteLegacy\":{\"code\":\"" + code + "\"}},\"donneePhysique\":{\"adresses\":[{"
                + "\"latitude\":" + latitude + ",\"longitude\":1.44,\"ligneAdresse2\":\"1 rue de l'Essai\",\"codePostal\":\"31000\",\"ville\":\"Toulouse\","
                + "\"moyensContact\":[{\"moyenContactEnumeration\":{\"code\":\"telephone\"},\"valeur\":\"0500000000\"}]}]}}}}"));
    }

    @Test
    public void storeRulesOpenStateDistanceFavouriteAndHours() throws Exception {
        Store open = store("00042", 43.6, "Ouvert. Jusqu'à 19h", "9h-12h, 14h-19h");
        Store closed = store("00317", 44.6, "Fermé. Ouvre demain à 9h", "");
        Store unknown = store("00400", 43.6, null, null);
        assertTrue(open.isCurrentShopState());
        // The until text is the label after its "Ouvert." prefix: "Ouvert. Jusqu'à 19h" gives "
        // Jusqu'à 19h".
        assertEquals(" Jusqu'à 19h", open.getUntil());
        // Leading zeros of the legacy code are dropped: "00042" becomes "42".
        assertEquals("42", open.getCodeLegacy());
        assertFalse(closed.isCurrentShopState());
        assertEquals(" Ouvre demain à 9h", closed.getUntil());
        // A store without statut counts as closed.
        assertFalse(unknown.isCurrentShopState());

        signIn("vip@mail.example", "motdepasse-vip");
        HomeActivity home = home(intent());
        // From 43.6,1.44 the open store is on the spot, "0 km", and the closed one a degree of
        // latitude north, about 111.2 km, shown as "111 km". From 0,0 both are far beyond that and
        // show "+999 km".
        double[][] places = {{43.6, 1.44}, {0, 0}};
        String[][] distances = {{"0 km", "111 km"}, {"+999 km", "+999 km"}};
        for (int p = 0; p < places.length; p++) {
            Location here = new Location("test");
            here.setLatitude(places[p][0]);
            here.setLongitude(places[p][1]);
            RecyclerView list = new RecyclerView(home);
            list.setLayoutManager(new LinearLayoutManager(home));
            // The click handler is empty because only the rendered rows are checked.
            list.setAdapter(new StoreAdapter(List.of(open, closed), store -> { }, here, home));
            List<View> rows = laidOut(list);
            for (int i = 0; i < 2; i++) {
                assertEquals(View.VISIBLE, rows.get(i).findViewById(R.id.div_distance).getVisibility());
                assertEquals(distances[p][i], text(rows.get(i), R.id.dist_mag));
            }
            assertEquals("Ouvert", text(rows.get(0), R.id.is_open));
            assertEquals(home.getColor(R.color.green), ((TextView) rows.get(0).findViewById(R.id.is_open)).getCurrentTextColor());
            assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.fav_mag).getVisibility());
            assertEquals("Fermé", text(rows.get(1), R.id.is_open));
            assertEquals(home.getColor(R.color.red_gifi), ((TextView) rows.get(1).findViewById(R.id.is_open)).getCurrentTextColor());
            assertEquals(View.GONE, rows.get(1).findViewById(R.id.fav_mag).getVisibility());
        }

        // Taken from the activity's ViewModelProvider, so InfosMag reads the same selected store.
        MagasinModel model = new ViewModelProvider(home).get(MagasinModel.class);
        model.setSelectedMag(open);
        home.showFragment(new InfosMag());
        shown(home);
        View page = home.getWindow().getDecorView();
        // The "9h-12h, 14h-19h" schedule is rewritten as "9h à 12h et 14h à 19h"; a day missing
        // from echeanciers is left blank.
        assertEquals("9h à 12h et 14h à 19h", text(page, R.id.horaire_lundi));
        assertEquals("", text(page, R.id.horaire_mardi));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            int colour = ((TextView) page.findViewById(DAYS[day])).getCurrentTextColor();
            // Only today's day label is drawn in red; every other day is not.
            assertEquals(day == today, colour == home.getColor(R.color.red_gifi));
        }
        model.setSelectedMag(unknown);
        shown(home);
        // Without statut, every day reads "Non Dispo"; the page updates when the model changes,
        // and shown lets it settle first.
        assertEquals("Non Dispo", text(page, R.id.horaire_lundi));
        assertEquals("Non Dispo", text(page, R.id.horaire_dimanche));
    }
}
