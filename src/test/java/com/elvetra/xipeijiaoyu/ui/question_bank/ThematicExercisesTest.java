/*
 * Opens the thematic practice screen for topic t10 and checks its two papers and its title.
 * Tapping the paper with no questions must only show a toast, and tapping the other must open the
 * exercise screen with its paper ID.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.AllPracticeActivity;
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.PagerDoExerciseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A thematic practice lists its papers; an empty one says so, the others open. */
public class ThematicExercisesTest extends QuestionBankTestBase {

    @Test
    public void listsTheTopicsPapersAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllPracticeActivity.class).putExtra("THEMATIC_EXERCISES", "t10");
        AllPracticeActivity topic = Robolectric.buildActivity(AllPracticeActivity.class, intent).setup().get();
        RecyclerView list = topic.findViewById(R.id.allPracticeRV);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertEquals("初中语文专项知识练习", ((TextView) topic.findViewById(R.id.textAllPracticeTitle)).getText().toString());

        // Row 1 is the paper with no questions; the tap on row 0 must queue the exercise screen,
        // which startNext builds so the paper ID can be read from its intent.
        clickItem(list, 1);
        assertEquals("当前试卷暂无题目", toast("当前试卷暂无题目"));
        clickItem(list, 0);
        PagerDoExerciseActivity paper = startNext(PagerDoExerciseActivity.class);
        assertEquals("11", paper.getIntent().getStringExtra("PAGER_ID"));
    }
}
