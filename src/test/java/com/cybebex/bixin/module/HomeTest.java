/*
 * Checks the home tab, the city picker and the nearby list under Robolectric against the stub
 * server. setUp gives the app a status with three tab titles and grants location and storage
 * permissions before any screen starts. HomeFragment runs inside Screens.Host, which adds the
 * fragment named in its intent's extra, and each test waits for its list to fill before reading
 * rows. City and coordinates come from stored preferences, and two tests set the bixin.location
 * property to a fix and clear it again in finally.
 */
package com.cybebex.bixin.module;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.app.App;
import com.cybebex.bixin.module.home.act.CitySelectActivity;
import com.cybebex.bixin.module.home.act.NearbyActivity;
import com.cybebex.bixin.module.home.bean.StatusBean;
import com.cybebex.bixin.module.home.fragment.HomeFragment;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.cybebex.bixin.module.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home tab (shops of the stored city, city picker) and the nearby list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A fresh stub server runs on the app's configured port for each test.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The status's tabList gives the home tab three tabs; index 2 is the tab that
        // newsTabAsksALoggedOutUserToLogIn selects.
        App.getInstance().setStatus(new Gson().fromJson("{\"tabList\":[\"推荐\",\"附近\",\"本地情报\"]}", StatusBean.class));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Names HomeFragment in the fragment extra, which the host adds with commitNow during its
     * onCreate.
     */
    private Screens.Host home() {
        return Robolectric.buildActivity(Screens.Host.class, new Intent(app, Screens.Host.class)
                .putExtra("fragment", HomeFragment.class.getName())).setup().get();
    }

    @Test
    public void homeListsTheStoredCitysShopsAndReloadsForAPickedCity() throws Exception {
        Screens.Host host = home();
        RecyclerView list = host.findViewById(R.id.load_more_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("静心推拿", "足下生辉", "精油时光"), texts(list, R.id.home_item_name));
        assertEquals("北京", ((TextView) host.findViewById(R.id.tv_home_city)).getText().toString());

        host.findViewById(R.id.tv_home_city).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(CitySelectActivity.class.getName(), pick.getComponent().getClassName());
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        RecyclerView cities = picker.findViewById(R.id.cp_city_recyclerview);
        waitFor(() -> cities.getAdapter().getItemCount() > 2);
        // rows lays the city list out 4000 high, so the 上海市 row is among the laid-out children
        // that withText searches.
        rows(cities);
        withText(cities, "上海市").performClick();
        // Picking a city finishes the picker and stores the name under city.
        assertTrue(picker.isFinishing());
        assertEquals("上海市", PreferenceHelper.getString("city", ""));

        // The home list is the one from before the picker opened, so seeing it drop to one shop
        // shows the pick reached the home tab.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("申城理疗"), texts(list, R.id.home_item_name));
    }

    @Test
    public void newsTabAsksALoggedOutUserToLogIn() throws Exception {
        Screens.Host host = home();
        RecyclerView list = host.findViewById(R.id.load_more_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Clearing the started activities makes sure the next intent read below is the login
        // screen's and not one left over from loading the home tab.
        shadowOf(app).clearNextStartedActivities();
        TabLayout tabs = host.findViewById(R.id.news_tabLayout);
        // Selecting the third tab while logged out must show the toast, open LoginActivity and
        // leave tab 0 selected.
        tabs.getTabAt(2).select();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.cybebex.bixin.module.self.act.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void nearbyListsShopsByDistance() throws Exception {
        RecyclerView list = nearby().findViewById(R.id.nearby_recycler);
        // The shops are listed nearest first from the stored coordinates, the reverse of the home
        // list's order.
        assertEquals(Arrays.asList("精油时光", "足下生辉", "静心推拿"), texts(list, R.id.near_item_name));
    }

    /**
     * Stores a city and coordinates before the nearby screen starts and waits for its three shops.
     */
    private NearbyActivity nearby() throws Exception {
        PreferenceHelper.putString("city", "北京市");
        PreferenceHelper.putString("latitude", "39.915");
        PreferenceHelper.putString("longitude", "116.404");
        NearbyActivity near = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        RecyclerView list = near.findViewById(R.id.nearby_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return near;
    }

    @Test
    public void nearbyLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        NearbyActivity near = nearby();
        // Both load-more requests get HTTP 500, and both must carry the same form.
        assertRefusedLoadMoreAsksAgain(server, null, near.findViewById(R.id.near_fresh), near);
    }

    @Test
    public void nearbyAnswerWithoutAListShowsNoRows() throws Exception {
        // Every request gets result 1 with no list; answered waits for the loading dialog to go,
        // and the list must then stay empty.
        HttpServer empty = answerAll(server, "{\"result\":1}", new ArrayList<>());
        try {
            NearbyActivity near = Robolectric.buildActivity(NearbyActivity.class).setup().get();
            answered();
            assertEquals(0, ((RecyclerView) near.findViewById(R.id.nearby_recycler)).getAdapter().getItemCount());
        } finally {
            // stop(0) closes the replacement server at once, with no wait for open exchanges.
            empty.stop(0);
        }
    }

    @Test
    public void homeTabLeftBeforeItsAnswersCome() throws Exception {
        // The home tab is removed at once, and its late answers must not throw or leave a loading
        // dialog showing.
        leaveAtOnce(new HomeFragment(), new Intent(app, Screens.Host.class));
    }

    @Test
    public void locatingAgainShowsTheNewCity() throws Exception {
        CitySelectActivity picker = Robolectric.setupActivity(CitySelectActivity.class);
        RecyclerView cities = picker.findViewById(R.id.cp_city_recyclerview);
        // The first row shows the located city; the test waits for 北京市 before it asks to locate
        // again.
        waitFor(() -> cities.getAdapter().getItemCount() > 2 && "北京市".equals(text(cities, 1920, 0, R.id.cp_list_item_location)));
        // The property is set before location_restart is clicked, so the new fix is the one read
        // when locating again.
        System.setProperty("bixin.location", "121.474,31.230,上海市");
        try {
            rows(cities, 1920).get(0).findViewById(R.id.location_restart).performClick();
            waitFor(() -> "上海市".equals(text(cities, 1920, 0, R.id.cp_list_item_location)));
        } finally {
            System.clearProperty("bixin.location");
        }
    }

    @Test
    public void aFixWithoutCityListsTheStoredCitysShops() throws Exception {
        System.setProperty("bixin.location", "116.404,39.915"); // the location service names no city
        try {
            // Even though the fix names no city, the home list is still expected to fill with the
            // stored city's three shops.
            RecyclerView list = home().findViewById(R.id.load_more_list);
            waitFor(() -> list.getAdapter().getItemCount() == 3);
        } finally {
            System.clearProperty("bixin.location");
        }
    }
}
