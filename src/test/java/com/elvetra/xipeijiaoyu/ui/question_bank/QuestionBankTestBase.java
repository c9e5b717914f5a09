package com.elvetra.xipeijiaoyu.ui.question_bank;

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
import com.elvetra.xipeijiaoyu.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** What the question bank's tests share: a logged-in user, and ways to use lists and dialogs. */
public abstract class QuestionBankTestBase extends AppTest {

    @Before
    public void logIn() {
        EventBus.getDefault().removeAllStickyEvents();
        SPStaticUtils.clear(true);
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get("1")), true);
        SPStaticUtils.put("ID", "1", true);
    }

    /** Taps the list's item at the adapter position, as a finger would (past the click throttle). */
    protected static void clickItem(RecyclerView list, int position) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        holder.itemView.performClick();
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
        dialog.getWindow().getDecorView().findViewWithTag(button).performClick();
    }

    /** Whether an alert with buttons (not a loading tip) is showing. */
    protected static boolean alertShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().findViewWithTag("negative") != null;
    }

    /** Starts the activity the app asked to start last of the given class, as the OS would. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("not started: " + type.getSimpleName(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
