/*
 * Tests the article detail screen against the test server's store, reading results from both the
 * views and the stored JSON. open builds the activity for an article id and returns once the title
 * has loaded. icon turns an ImageView's drawable back into its resource id, so icons can be
 * compared with R.mipmap constants. user() returns the stored record that the server changes, so
 * assertions see server-side effects directly. clickText finds a view by its exact text and clicks
 * its nearest clickable ancestor, and HomePageFragmentTest uses it too.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NewsAndInformationDetailActivityTest extends AppTest {

    private ActivityController<NewsAndInformationDetailActivity> open(String articleId) throws Exception {
        // The id travels as an int extra. A non-numeric argument throws NumberFormatException
        // before any activity is built.
        Intent intent = new Intent().putExtra("NEWS_AND_INFORMATION_ID", Integer.parseInt(articleId));
        // An explicit component makes the Intent match the activity being built.
        intent.setClassName("com.elvetra.xipeijiaoyu", NewsAndInformationDetailActivity.class.getName());
        ActivityController<NewsAndInformationDetailActivity> controller = Robolectric.buildActivity(NewsAndInformationDetailActivity.class, intent).setup().visible();
        TextView title = controller.get().findViewById(R.id.textNewsAndInformationTitle);
        // A non-empty title marks the details as loaded, so callers can read the other fields
        // right away.
        waitFor(() -> title.getText().length() > 0);
        return controller;
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId reports which resource the drawable was inflated from, so a state
        // change is seen as a change of resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private JsonObject user() {
        // The same live JsonObject that the server changes is returned, so reading it after a
        // request shows the stored result.
        return server.store.users.get("1");
    }

    /** Like / unlike and collect / uncollect change the screen and the server. */
    @Test
    public void likeAndCollectToggleOnScreenAndOnTheServer() throws Exception {
        // The token is stored before the screen opens, so the requests the screen sends carry the
        // login.
        SPStaticUtils.put("TOKEN", server.store.login(user()));
        NewsAndInformationDetailActivity activity = open("1").get();
        assertEquals("教育资讯第1期：新学期学习规划", ((TextView) activity.findViewById(R.id.textNewsAndInformationTitle)).getText().toString());
        TextView likes = activity.findViewById(R.id.textGiveTheThumbsUpNumber);
        ImageView like = activity.findViewById(R.id.imageGiveTheThumbsUpLogo);
        ImageView collect = activity.findViewById(R.id.imageCollectionLogo);
        assertEquals("0", likes.getText().toString());

        like.performClick();
        waitFor(() -> likes.getText().toString().equals("1"));
        // After one like the count is 1 and the icon switches. A second click undoes both, which
        // shows the like is a toggle and not an increment.
        assertEquals(R.mipmap.no_give_the_thumbs_up_logo, icon(like));
        like.performClick();
        waitFor(() -> likes.getText().toString().equals("0"));
        assertEquals(R.mipmap.qxzan, icon(like));

        collect.performClick();
        waitFor(() -> icon(collect) == R.mipmap.no_collection_circle_logo);
        assertEquals("收藏成功", toast());
        // The collect object is keyed by "1" and holds an array of article ids. Collecting article
        // 1 gives ["1"], and collecting it again empties the array.
        assertEquals("[\"1\"]", user().getAsJsonObject("collect").get("1").toString());
        collect.performClick();
        waitFor(() -> icon(collect) == R.mipmap.have_collection_circle_logo);
        assertEquals("[]", user().getAsJsonObject("collect").get("1").toString());
    }

    /** Sharing to WeChat reports success; back on the article the server adds the share points once. */
    @Test
    public void sharingToWeChatAddsSharePointsOnce() throws Exception {
        SPStaticUtils.put("TOKEN", server.store.login(user()));
        ActivityController<NewsAndInformationDetailActivity> controller = open("2");
        controller.get().findViewById(R.id.imageShareNewsAndInformation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The share sheet's rows are reached by their visible text, because no ids are used for
        // them.
        clickText(sheet.getWindow().getDecorView(), "微信好友");
        assertEquals("微信分享成功", toast());

        // Pausing and resuming stands for coming back from WeChat, and the points are credited on
        // that return.
        controller.pause().resume();
        waitFor(() -> "分享成功，已获得相应的积分".equals(toast()));
        assertEquals("505", user().get("integral").getAsString());
        // A second return must not credit again. settle gives any stray request time to land, and
        // the total stays at 505.
        controller.pause().resume();
        settle();
        assertEquals("505", user().get("integral").getAsString());
    }

    /** Without a login the like is not sent. */
    @Test
    public void likeIsIgnoredWithoutLogin() throws Exception {
        // No token is stored, so this screen runs without a login.
        NewsAndInformationDetailActivity activity = open("3").get();
        activity.findViewById(R.id.imageGiveTheThumbsUpLogo).performClick();
        settle();
        assertEquals("0", ((TextView) activity.findViewById(R.id.textGiveTheThumbsUpNumber)).getText().toString());
        // The stored news entry at index 2 must still have an empty likes array, which proves no
        // like request reached the server.
        assertTrue(server.store.area("home").getAsJsonArray("news").get(2).getAsJsonObject().getAsJsonArray("likes").isEmpty());
    }

    /** Lets answers that may come in arrive (half a second). */
    static void settle() throws InterruptedException {
        // A one-element array lets the lambda change a counter it captures. The condition becomes
        // true on the 51st poll, so settle lasts exactly as many polls as waitFor takes.
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 50);
    }

    public static boolean clickText(View view, String text) {
        // contentEquals compares the whole CharSequence, so only an exact full-text match counts,
        // not a prefix.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            // The climb goes to the first ancestor with a click listener, because text usually
            // sits inside a row whose container handles the click. It stops at the root, whose
            // parent is not a View.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            // performClick returns false when no listener ran, so the caller goes on to search
            // later siblings.
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first and stops at the first click that a listener handled.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
