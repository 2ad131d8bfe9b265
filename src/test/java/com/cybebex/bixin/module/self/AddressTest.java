/*
 * Drives the address screens in Robolectric against the stub server from the Screens.Server rule,
 * signed in as uid 1001. The add, edit and delete flow chains screens through shared state. form
 * builds an AddAddressAct and types into it. firstName opens MyAddressAct and keeps it in the
 * static listed field. editIntent taps row 0 of that kept list to get the edit intent, so each
 * editIntent call must follow a firstName call. The map tests build AddressSelectedInMapActivity
 * on its own, or from the intent the form starts, and poll with AccountTest.waitFor until lists
 * fill.
 */
package com.cybebex.bixin.module.self;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.cybebex.bixin.R;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.self.act.AddAddressAct;
import com.cybebex.bixin.module.self.act.AddressSelectedInMapActivity;
import com.cybebex.bixin.module.self.act.MyAddressAct;
import com.cybebex.bixin.module.self.model.SelectAddressBean;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.cybebex.bixin.module.self.AccountTest.type;
import static com.cybebex.bixin.module.self.AccountTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The address list, the address form and the map picker against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own
     * Screens.Server instance.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Before
    public void setUp() throws Exception {
        PreferenceHelper.putString("uid", "1001");
    }

    @Test
    public void addListEditDeleteAddress() {
        AddAddressAct add = form(new Intent().putExtra(AddAddressAct.TITLE, "添加地址"), "张三", "13800000123");
        // Posts the region on LiveEventBus in place of a pick on the map, so the form holds a
        // location before submit without opening the map screen.
        LiveEventBus.get(SelectAddressBean.class).post(new SelectAddressBean("北京市", "北京市", "东城区", "东长安街", "天安门", "116.404", "39.915"));
        add.findViewById(R.id.submit_btn).performClick();
        // Submitting is asynchronous; waiting for the form to finish lets the server's answer
        // arrive before the list is read.
        waitFor(add::isFinishing);

        // firstName waits for exactly one row, so a second saved address would hang this wait
        // rather than pass.
        assertEquals("张三", firstName());
        // editIntent reuses the list that firstName just opened; the form then retypes the name as
        // 李四 with the same phone.
        AddAddressAct edit = form(editIntent(), "李四", "13800000123");
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);

        assertEquals("李四", firstName());
        // The delete form is opened the same way, from row 0 of the list kept by the previous
        // firstName call.
        AddAddressAct del = form(editIntent(), "李四", "13800000123");
        del.findViewById(R.id.delete_address_action).performClick();
        waitFor(del::isFinishing);
        // A new list screen is needed because the kept one was loaded before the delete; the empty
        // layout becoming visible shows no address is left for 1001.
        MyAddressAct list = Robolectric.setupActivity(MyAddressAct.class);
        waitFor(() -> list.findViewById(R.id.empty_address_list_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneOfTenDigitsIsRefused() {
        // Ten digits, one short of the eleven in 13800000123, so the form must refuse it with a
        // toast.
        AddAddressAct add = form(new Intent().putExtra(AddAddressAct.TITLE, "添加地址"), "张三", "1380000012");
        add.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The form is still open, so the submit stopped at the phone check.
        assertFalse(add.isFinishing());
    }

    @Test
    public void placePickedOnTheMapFillsTheRegion() {
        AddAddressAct add = form(new Intent().putExtra(AddAddressAct.TITLE, "添加地址"), "张三", "13800000123");
        // Tapping the region row starts the map picker; building the picker from that started
        // intent gives it the same extras.
        add.findViewById(R.id.ll_select_address).performClick();
        AddressSelectedInMapActivity map = Robolectric.buildActivity(AddressSelectedInMapActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView places = map.findViewById(R.id.lv_content);
        // The place list fills asynchronously from the search answer, hence the wait before item 0
        // is read.
        waitFor(() -> places.getAdapter().getCount() > 0);
        PoiInfo place = (PoiInfo) places.getAdapter().getItem(0);
        // The item is read before the click so its name can still be compared after the picker has
        // finished.
        shadowOf(places).performItemClick(0);
        assertTrue(map.isFinishing());
        // The region text starts with province and city, both 北京市 here, and must end with the
        // picked place's name.
        waitFor(() -> ((TextView) add.findViewById(R.id.address_tv)).getText().toString().startsWith("北京市 北京市 "));
        assertTrue(((TextView) add.findViewById(R.id.address_tv)).getText().toString().endsWith(place.getName()));
    }

    @Test
    public void mapMovedBeforeTheFirstFixListsThePlacesThere() {
        AddressSelectedInMapActivity map = Robolectric.buildActivity(AddressSelectedInMapActivity.class).create().start().resume().get();
        // The camera change is delivered directly, to 31.24, 121.49 at zoom 16, before any
        // location has arrived, so the listed places must come from this moved target.
        map.onMapStatusChangeFinish(new MapStatus.Builder().target(new LatLng(31.2400, 121.4900)).zoom(16).build()); // moved to the Bund
        // Screens.idle lets the search answer reach the list before item 0 is read, with no
        // polling.
        Screens.idle();
        ListView places = map.findViewById(R.id.lv_content);
        assertEquals("外滩", ((PoiInfo) places.getAdapter().getItem(0)).getName());
    }

    @Test
    public void cityPickedBeforeAnyFixCanBeSearched() {
        AddressSelectedInMapActivity map = Robolectric.buildActivity(AddressSelectedInMapActivity.class).create().start().resume().get();
        ((TextView) map.findViewById(R.id.city_tv)).setText("北京市"); // as the city list sets it
        // The city text was set as the city list would set it, so typing must search in that city
        // although no location has come yet.
        type(map, R.id.tv_search, "天安");
        ListView found = map.findViewById(R.id.search_list_view);
        // Right after typing the search list may still have no adapter, so the wait checks for
        // null before counting.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
    }

    @Test
    public void tapOnNoResultsAsksAgain() {
        AddressSelectedInMapActivity map = Robolectric.setupActivity(AddressSelectedInMapActivity.class);
        TextView city = map.findViewById(R.id.city_tv);
        // Waits until the screen has filled in a city itself before the test replaces it.
        waitFor(() -> city.length() > 0);
        city.setText("上海市");
        type(map, R.id.tv_search, "天安");
        View noResults = map.findViewById(R.id.rc_tv_search_no_results);
        // Searching 天安 in 上海市 gives the no-results view.
        waitFor(() -> noResults.getVisibility() == View.VISIBLE);
        city.setText("北京市"); // picked in the city list
        // Tapping the no-results view must search again with the current city text, now 北京市, which
        // fills and shows the list.
        noResults.performClick();
        ListView found = map.findViewById(R.id.search_list_view);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() > 0);
    }

    private static AddAddressAct form(Intent intent, String name, String phone) {
        // setClass overwrites whatever component the intent named, so a new intent and an edit
        // intent both open AddAddressAct.
        AddAddressAct a = Robolectric.buildActivity(AddAddressAct.class,
                intent.setClass(RuntimeEnvironment.getApplication(), AddAddressAct.class)).setup().get();
        type(a, R.id.et_name, name);
        type(a, R.id.et_phone, phone);
        // Every form gets the same detail text; only name and phone differ between calls.
        type(a, R.id.et_address_detail, "3号楼201");
        return a;
    }

    /**
     * Written by firstName and read by editIntent. It holds the last list screen opened, so the
     * two helpers must be called in that order.
     */
    private static MyAddressAct listed;

    private static String firstName() {
        listed = Robolectric.setupActivity(MyAddressAct.class);
        ListView list = listed.findViewById(R.id.list);
        // Waits for exactly one row, then builds row 0's view through the adapter to read the name
        // shown.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.address_name)).getText().toString();
    }

    private static Intent editIntent() {
        // Clicks row 0 of the kept list and returns the intent that click started; Robolectric
        // gives null if nothing was started.
        shadowOf((ListView) listed.findViewById(R.id.list)).performItemClick(0);
        return shadowOf(listed).getNextStartedActivity();
    }
}
