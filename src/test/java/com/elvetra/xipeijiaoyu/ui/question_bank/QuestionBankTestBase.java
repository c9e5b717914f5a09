/*
 * Base for the question bank tests: before each test it clears shared state and logs user 1 in.
 * Every tap first pushes Robolectric's clock a second ahead, past the app's click throttle. Taps
 * on a list row also lay the list out, so that the row has a view. Started screens are popped from
 * the application's queue and built by hand.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** What the question bank's tests share: a logged-in user, and ways to use lists and dialogs. */
public abstract class QuestionBankTestBase extends AppTest {

    @Before
    public void logIn() {
        // EventBus's default bus is process-wide, so without this, sticky events from an earlier
        // test would reach this test's screens.
        EventBus.getDefault().removeAllStickyEvents();
        // Wipes the preferences and commits at once, so the token and ID below are the only keys;
        // server.store must already hold user 1.
        SPStaticUtils.clear(true);
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get("1")), true);
        SPStaticUtils.put("ID", "1", true);
    }

    /** Taps the list's item at the adapter position, as a finger would (past the click throttle). */
    protected static void clickItem(RecyclerView list, int position) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        holder.itemView.performClick();
    }

    /** Lays the list out on a tall screen, so that every row has a view. */
    private static void layOut(RecyclerView list) {
        // A RecyclerView makes holders only for rows inside its bounds; 5000 px fits every row
        // these lists get, but a longer list would leave later rows with no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** Taps a view after the click throttle's half second has passed. */
    protected static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Taps the shown dialog's button: "positive" or "negative". */
    protected static void tapDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The app's dialog must tag its buttons with these strings; without the tag,
        // findViewWithTag gives null and the click throws.
        dialog.getWindow().getDecorView().findViewWithTag(button).performClick();
    }

    /** Whether an alert with buttons (not a loading tip) is showing. */
    protected static boolean alertShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an alert has a view tagged negative, which tells it apart from a loading tip that
        // is the latest dialog.
        return dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().findViewWithTag("negative") != null;
    }

    /** Starts the activity the app asked to start last of the given class, as the OS would. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        Intent intent;
        // Pops intents until one names the class; starts of other classes met on the way are
        // dropped, and an empty queue fails the assertion.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("not started: " + type.getSimpleName(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Shows an image option in the list's first row, then a text option in the same row, as new options would be. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void textOptionAfterImageOptionShowsItsTitle(RecyclerView list, Class<?> optionType) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        for (String option : new String[]{"{xxname: 'A', imgurl: '/uploads/option/a.png', is_img: 1}", "{xxname: 'A', title: '名词', is_img: 0}"}) {
            adapter.setList((List<?>) new Gson().fromJson("[" + option + "]", TypeToken.getParameterized(List.class, optionType).getType()));
            // Each layout binds row 0 with that option, so the asserts hold only if binding a text
            // option shows its title and hides the image from the binding before.
            layOut(list);
        }
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.textChoiceName).getVisibility());
        assertEquals("名词", ((TextView) row.findViewById(R.id.textChoiceName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.imageOptionItem).getVisibility());
    }
}
