/*
 * Gives the mine screens' tests their shared helpers on top of AppTest. login writes a token for a
 * seed user under TOKEN in SharedPreferences, and started finds the intent a click fired. texts,
 * rows, clickRow and withText read and drive views by the text they show. rows lays the
 * RecyclerView out at a fixed size before reading it, because a list that was never laid out has
 * no child rows. clickRow relies on that layout to have view holders to click.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the mine screens' tests share: a logged-in user and reading what a screen shows. */
public abstract class MineTest extends AppTest {

    /** Logs the seed user in, as a login would. */
    protected void login(String userId) {
        // This stores under TOKEN the token the server store issues for the seed user. Screens
        // built afterwards act as this user until TOKEN is changed or removed.
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get(userId)));
    }

    /** The screen the activity (or, from outside an activity, the app) started last. */
    protected static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the recorded intent, so a second call returns the next
        // one or null. Starts from a non-activity context are recorded on the application's
        // shadow, which is checked second.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view is checked as both a TextView and a ViewGroup. Children follow depth-first, so
        // the list is in the order of the view tree.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of each row the list shows. */
    protected static List<String> rows(RecyclerView list) {
        // Measuring exactly 1080 by 5000 pixels and laying out gives the list room to create and
        // bind rows; without this, getChildCount is 0. Rows lying beyond 5000 pixels are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's texts are joined by a space, so a row showing 课程更新提醒 and 未读 can be
            // searched with contains.
            out.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return out;
    }

    /** Clicks the list's row at the position. */
    protected static void clickRow(RecyclerView list, int position) {
        // rows is called for its layout, so the holder at the position exists. A position outside
        // the laid-out rows gives null and a NullPointerException.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The first view under the root that shows the text. */
    protected static View withText(View root, String text) {
        // contentEquals compares against the CharSequence shown. The search returns the first
        // match depth-first, or null if none is found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
