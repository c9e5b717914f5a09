package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.CurriculumEvaluationActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CurriculumEvaluationTest extends MineTest {

    @Test
    public void emptyReviewIsRefusedThenTheReviewIsSaved() throws Exception {
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurriculumEvaluationActivity.class)
                .putExtra("COURSE_ID", "1").putExtra("COURSE_IMAGE", "http://127.0.0.1/img/course1.png")
                .putExtra("COURSE_TITLE", "数学精讲课程");
        CurriculumEvaluationActivity screen = Robolectric.buildActivity(CurriculumEvaluationActivity.class, intent).setup().get();
        ((RatingBar) screen.findViewById(R.id.evaluationRatingBar)).setRating(4f);

        screen.findViewById(R.id.btnSubmitEvaluation).performClick();
        waitFor(() -> "请输入评价内容".equals(toast()));
        assertEquals("请输入评价内容", toast());
        assertEquals(0, server.store.list("mine", "comments").size());

        ((EditText) screen.findViewById(R.id.editEvaluationContent)).setText("讲得很清楚");
        screen.findViewById(R.id.btnSubmitEvaluation).performClick();
        waitFor(screen::isFinishing);
        JsonObject comment = server.store.list("mine", "comments").get(0).getAsJsonObject();
        assertEquals("讲得很清楚", comment.get("content").getAsString());
        assertEquals("4.0", comment.get("score").getAsString());
        assertTrue(screen.isFinishing());
    }
}
