/*
 * Drives the course-review screen against the test server. A logged-in user rates a course and is
 * refused while the text box is empty. The user then submits with text, and the screen closes. The
 * same course's detail page is then built fresh to check that the review reached it: the header
 * counts it, and a row shows its text and star score. The two screens share only the server's
 * data, so the course page is built only after the submit has finished.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.CurriculumEvaluationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CurriculumEvaluationTest extends MineTest {

    @Test
    public void emptyReviewIsRefusedThenTheReviewShowsOnTheCourse() throws Exception {
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurriculumEvaluationActivity.class)
                .putExtra("COURSE_ID", "2").putExtra("COURSE_IMAGE", "http://127.0.0.1/img/course2.png")
                .putExtra("COURSE_TITLE", "文言文实词虚词");
        // The rating is set before the first click, so the only thing missing on that click is the
        // text, and the refusal can only come from the empty content.
        CurriculumEvaluationActivity screen = Robolectric.buildActivity(CurriculumEvaluationActivity.class, intent).setup().get();
        ((RatingBar) screen.findViewById(R.id.evaluationRatingBar)).setRating(4f);

        screen.findViewById(R.id.btnSubmitEvaluation).performClick();
        waitFor(() -> "请输入评价内容".equals(toast()));
        assertEquals("请输入评价内容", toast());

        ((EditText) screen.findViewById(R.id.editEvaluationContent)).setText("虚词讲得透彻");
        screen.findViewById(R.id.btnSubmitEvaluation).performClick();
        // isFinishing turning true is the sign that the submit was accepted. The course page below
        // depends on the review being stored by then.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());

        // The course's 评价 tab: its header counts it, its row shows the text and the score.
        Intent course = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", 2);
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, course).setup().get();
        TextView count = page.findViewById(R.id.textEvaluationOfTheNumber);
        waitFor(() -> count.getText().toString().equals("学员评价（1）"));
        RecyclerView reviews = page.findViewById(R.id.evaluationDetailRV);
        // rows is called for its measure and layout step, so that findViewHolderForAdapterPosition
        // has bound holders to return. The review is expected at adapter position 1, not 0.
        rows(reviews);
        android.view.View row = reviews.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("虚词讲得透彻", ((TextView) row.findViewById(R.id.textEvaluationContent)).getText().toString());
        // The delta is 0, so the 4-star rating set on the review screen must come back exactly.
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.userRatingBar)).getRating(), 0f);
    }
}
