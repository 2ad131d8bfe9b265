/*
 * Drives the local news screens under Robolectric: LocalNewsActivity with its pager of tab
 * fragments, SendNewsActivity for posting and NewsDetailActivity for comments. setUp logs in,
 * stores the api token as SocketToken, grants the storage and camera permissions and builds the
 * news activity, so each test starts on the pager. Tests reach a tab's fragment through the pager
 * adapter and its list by recommend_recycler. They open screens by clicking and then building the
 * Intent that the click recorded, and they pass results between screens through LiveEventBus
 * posts. The galleryfinal.images property is set by a test and cleared after every test.
 */
package com.cybebex.bixin.module.localnews;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybebex.bixin.R;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.config.SelectCityData;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.home.act.CitySelectActivity;
import com.cybebex.bixin.module.home.bean.City;
import com.cybebex.bixin.module.localnews.activity.LocalNewsActivity;
import com.cybebex.bixin.module.localnews.activity.NewsDetailActivity;
import com.cybebex.bixin.module.localnews.activity.SendNewsActivity;
import com.cybebex.bixin.module.localnews.fragment.MyNewsFragment;
import com.cybebex.bixin.module.localnews.fragment.RecommendFragment;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.cybebex.bixin.module.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Local news against the stub server, logged in as 13800000000 (uid 1001, city 北京市). */
@RunWith(RobolectricTestRunner.class)
public class LocalNewsTest {
    @Rule
    public final Screens.Server server = new Screens.Server();
    /**
     * Used as the Intent context, as the cache directory for test images and through its shadow
     * for permissions and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is rebuilt in every setUp and holds the pager that fragment, list and showTab read.
     */
    private LocalNewsActivity news;

    @Before
    public void setUp() throws Exception {
        // The token from the login answer is kept under SocketToken, and later tests read it back
        // to post and to restore it.
        PreferenceHelper.putString("SocketToken", login("13800000000").get("api_token").getAsString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() lays the activity out, so the pager and its first tabs exist when a test starts.
        news = Robolectric.buildActivity(LocalNewsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared whether or not the test set it, so no image paths reach a later test.
        System.clearProperty("galleryfinal.images");
    }

    @Test
    public void postWithTwoPhotosShowsFirstInMyNews() throws Exception {
        File dir = new File(app.getCacheDir(), "pics");
        dir.mkdirs();
        // The property holds the two paths joined by a comma, and it is set before the gallery
        // pick.
        System.setProperty("galleryfinal.images", png(dir, "a.png") + "," + png(dir, "b.png"));
        SendNewsActivity send = open(news.findViewById(R.id.public_title_right), SendNewsActivity.class);
        ((EditText) send.findViewById(R.id.send_news_input)).setText("两张图的动态");
        RecyclerView grid = send.findViewById(R.id.send_news_img);
        rows(grid, 1920).get(0).findViewById(R.id.upload_img).performClick(); // the add cell
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_feature).performClick(); // gallery
        idle();
        assertEquals(3, grid.getAdapter().getItemCount());                   // two photos + add cell
        send.findViewById(R.id.send_news_address).performClick();           // the city picker, told it serves this screen
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(CitySelectActivity.class.getName(), pick.getComponent().getClassName());
        // The from value 2 matches the second argument of the SelectCityData posted below, which
        // is how the send screen takes the reply as its own.
        assertEquals(2, pick.getIntExtra("from", 0));
        // what CitySelectActivity posts when a city is tapped
        LiveEventBus.get(SelectCityData.class).post(new SelectCityData(new City("北京市", "北京", "北京", "B", "110100"), 2));
        idle();
        // The screen shows the second name field of the posted City.
        assertEquals("北京", ((TextView) send.findViewById(R.id.send_news_address)).getText().toString());
        send.findViewById(R.id.title_right).performClick();
        // The screen finishes once the post succeeds, so the toast is read after that.
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        ((ViewPager) news.findViewById(R.id.local_news_pager)).setCurrentItem(1);
        // Tab 1 is the user's own posts.
        RecyclerView mine = list(1);
        // The new post is the first of the two rows.
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        View first = rows(mine, 1920).get(0);
        assertEquals("两张图的动态", ((TextView) first.findViewById(R.id.item_content)).getText().toString());
        RecyclerView pics = first.findViewById(R.id.item_send_pics);
        assertEquals(View.VISIBLE, pics.getVisibility());
        // Two photos show in the grid, and the single-photo view is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.item_send_pic).getVisibility());
        assertEquals(2, pics.getAdapter().getItemCount());
    }

    @Test
    public void commentShowsUnderItsPostAndRaisesItsCount() throws Exception {
        RecyclerView recommend = list(0);
        waitFor(() -> recommend.getAdapter().getItemCount() == 3);
        // The second post has no comments yet.
        assertEquals("0", text(recommend, 1920, 1, R.id.item_comment_count));
        NewsDetailActivity detail = open(rows(recommend, 1920).get(1), NewsDetailActivity.class);
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("楼下足疗不错");
        detail.findViewById(R.id.send_comment).performClick();
        // new_comment shows the count after the send, here 1.
        waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.new_comment)).getText().toString()));
        assertEquals("评论(1)", ((TextView) detail.findViewById(R.id.news_comment_flag)).getText().toString());
        assertEquals("楼下足疗不错", text(detail.findViewById(R.id.news_comments), 1920, 0, R.id.news_comment_content));
        waitFor(() -> "1".equals(text(recommend, 1920, 1, R.id.item_comment_count)));     // the list reloads on "newsChange"
        // The row shows its latest comment after a colon and a space.
        assertTrue(text(recommend, 1920, 1, R.id.news_comment).endsWith(": 楼下足疗不错"));
    }

    @Test
    public void likeToggles() throws Exception {
        RecyclerView recommend = list(0);
        waitFor(() -> recommend.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, rows(recommend, 1920).get(0).findViewById(R.id.item_send_pic).getVisibility()); // its one photo
        CheckBox like = rows(recommend, 1920).get(0).findViewById(R.id.item_do_like);
        // The first post starts liked, with one like.
        assertTrue(like.isChecked());
        assertEquals("1", like.getText().toString());
        like.performClick();
        waitFor(() -> "0".equals(text(recommend, 1920, 0, R.id.item_do_like)));  // the count comes from the server
        // The rows are fetched again after each reload, because the views held before may have
        // been rebound.
        assertFalse(((CheckBox) rows(recommend, 1920).get(0).findViewById(R.id.item_do_like)).isChecked());
        rows(recommend, 1920).get(0).findViewById(R.id.item_do_like).performClick();
        waitFor(() -> "1".equals(text(recommend, 1920, 0, R.id.item_do_like)));
        assertTrue(((CheckBox) rows(recommend, 1920).get(0).findViewById(R.id.item_do_like)).isChecked());
    }

    @Test
    public void postWithNoTextAndNoPhotoIsRefused() throws Exception {
        SendNewsActivity send = open(news.findViewById(R.id.public_title_right), SendNewsActivity.class);
        ((EditText) send.findViewById(R.id.send_news_input)).setText("   ");
        send.findViewById(R.id.title_right).performClick();
        idle();
        assertEquals("内容或图片不可为空", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertFalse(send.isFinishing());
    }

    @Test
    public void postAnsweredWithAPageIsAFailure() throws Exception {
        ConfigServerInterface config = ConfigServerInterface.getIntances();
        // The old URL is kept so that finally can put it back on the shared config object.
        String url = config.sendNews;
        config.sendNews = ConfigServerInterface.BASE_COM_URL + "PABX";       // a server that answers with an HTML page
        try {
            SendNewsActivity send = open(news.findViewById(R.id.public_title_right), SendNewsActivity.class);
            ((EditText) send.findViewById(R.id.send_news_input)).setText("网页答复");
            // A city is posted as in the first test, so the send reaches the server.
            LiveEventBus.get(SelectCityData.class).post(new SelectCityData(new City("北京市", "北京", "北京", "B", "110100"), 2));
            idle();
            send.findViewById(R.id.title_right).performClick();
            waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast, the screen stays open.
            assertFalse(send.isFinishing());
        } finally {
            config.sendNews = url;
        }
    }

    @Test
    public void listReloadAfterItsTabViewIsGoneIsTakenQuietly() throws Exception {
        RecyclerView recommend = list(0);
        waitFor(() -> recommend.getAdapter().getItemCount() == 3);
        showTab(2);                                                           // 推荐 is two tabs away: its view goes
        // Once its tab is two pages away, the first fragment has no view.
        assertNull(fragment(0).getView());
        LiveEventBus.get("newsChange").post("");                              // e.g. a post was sent: every list reloads
        // The test ends once no shown dialog is still showing, meaning the reload ran without a
        // view to fill.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Both values are kept so that they can be restored after the refused page.
        String token = PreferenceHelper.getString("SocketToken", ""), auth = PreferenceHelper.getString("Authorization", "");
        for (int i = 0; i < 11; i++) post("sendNews", "api_token=" + token + "&city=北京市&content=第" + i + "条");
        MyNewsFragment mine = (MyNewsFragment) fragment(1);
        SmartRefreshLayout fresh = mine.requireView().findViewById(R.id.recommend_fresh);
        RecyclerView rv = list(1);
        // The refresh is called directly so that page 1 is loaded after the posts above.
        mine.onRefresh(fresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);                 // 12 own posts, 10 a page
        PreferenceHelper.putString("SocketToken", "0");                      // signed out meanwhile: page 2 is refused
        PreferenceHelper.putString("Authorization", "");
        mine.onLoadMore(fresh);
        // Every dialog closing marks that the refused request has finished.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        PreferenceHelper.putString("SocketToken", token);
        PreferenceHelper.putString("Authorization", auth);
        mine.onLoadMore(fresh);
        // The repeated load more asks for page 2 again and adds its 2 rows: 10 + 2 = 12.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void tabViewMadeAnewStartsAtTheFirstPage() throws Exception {
        String token = PreferenceHelper.getString("SocketToken", "");
        for (int i = 0; i < 11; i++) post("sendNews", "api_token=" + token + "&city=北京市&content=第" + i + "条");
        RecommendFragment recommend = (RecommendFragment) fragment(0);
        SmartRefreshLayout fresh = recommend.requireView().findViewById(R.id.recommend_fresh);
        recommend.onRefresh(fresh);
        waitFor(() -> list(0).getAdapter().getItemCount() == 10);           // 14 posts in 北京, 10 a page
        recommend.onLoadMore(fresh);
        // Page 2 adds the remaining 4 posts: 10 + 4 = 14.
        waitFor(() -> list(0).getAdapter().getItemCount() == 14);
        showTab(2);                                                           // 推荐's view goes and comes back
        showTab(0);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // After its view is made anew, the tab holds only page 1, that is 10 rows, not the 14
        // loaded before.
        assertEquals(10, list(0).getAdapter().getItemCount());
    }

    /** Clicks the view and starts the screen it opens. */
    private <T extends android.app.Activity> T open(View v, Class<T> c) {
        v.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        // The recorded Intent must name the expected activity before it is built with setup().
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private RecyclerView list(int tab) {
        // requireView throws if the tab's view does not exist at that moment.
        return fragment(tab).requireView().findViewById(R.id.recommend_recycler);
    }

    /** Shows the tab at once and lays the pager out, which makes and drops the tabs' views. */
    private void showTab(int tab) {
        ViewPager pager = news.findViewById(R.id.local_news_pager);
        // false jumps straight to the tab, without a smooth scroll.
        pager.setCurrentItem(tab, false);
        // An exact 1080 by 1920 measure makes the pager lay out its pages and drop the views of
        // tabs that are out of range.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        idle();
    }

    private Fragment fragment(int tab) {
        ViewPager pager = news.findViewById(R.id.local_news_pager);
        // The tests treat the item at this position as the fragment the pager shows for that tab.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    private static String png(File dir, String name) throws Exception {
        File f = new File(dir, name);
        // An 8 by 6 RGB image; a new BufferedImage has all its pixels at zero, so it is black.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }
}
