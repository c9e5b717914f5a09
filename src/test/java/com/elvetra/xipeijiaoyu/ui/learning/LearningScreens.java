/*
 * Shared helpers for the learning screen tests, built on AppTest's server and waiting helpers.
 * logIn saves a session token from the server's store so that later screens load as that user.
 * pass drives the paused main looper. withText, rowText, row and clickRow find views, and read or
 * tap RecyclerView rows after forcing a layout. nextStarted takes the next intent the app started.
 */
package com.elvetra.xipeijiaoyu.ui.learning;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the learning tests share: logging a user in and reading and using what a screen shows. */
public abstract class LearningScreens extends AppTest {

    protected void logIn(String userId) {
        // Looks the user up by id in the server's store, logs them in there and saves the returned
        // token under the TOKEN preference; call it before building a screen that needs the user.
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get(userId)));
    }

    /** Lets time pass on the main looper (animations end, delayed posts run). */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view under root showing exactly text. */
    protected static View withText(View root, String text) {
        // contentEquals compares the characters only, so styled text still matches; the search is
        // depth first, with the root checked before its children.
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
        // Null when no view in the tree shows the text.
        return null;
    }

    /** The text of view id in the row at adapter position, or null while that row isn't laid out. */
    protected static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = row(list, position);
        // A list with no data shows one row that says so, without the view.
        TextView view = holder == null ? null : holder.itemView.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // An exact 1080 by 6000 measure and layout makes the list bind rows now instead of waiting
        // for a frame; the tall height lets many rows bind at once, and a row past it stays null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position);
    }


    protected static void clickRow(RecyclerView list, int position) {
        // The row must be laid out; a null holder from row throws here.
        row(list, position).itemView.performClick();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
