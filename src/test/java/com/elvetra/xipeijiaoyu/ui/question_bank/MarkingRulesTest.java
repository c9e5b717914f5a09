/*
 * Checks the test server's marking through the API alone, with no screens. mark submits an answer
 * and returns jieguo, which these assertions treat as 1 for right and 2 for wrong. The last test
 * ties marking to the wrong-question book. A wrong answer puts the question in the book, and
 * removing it is refused until a later answer is right.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank;

import static org.junit.Assert.assertEquals;

import com.elvetra.xipeijiaoyu.api.ApiService;
import com.elvetra.xipeijiaoyu.bean.ErrorBean;
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean;
import com.elvetra.xipeijiaoyu.util.ApiClient;

import org.junit.Test;

/** How the server marks answers, and when a wrong question may leave the book. */
public class MarkingRulesTest extends QuestionBankTestBase {

    private int mark(String qid, String answer) {
        return ApiClient.getApiService().submitAnswer(qid, answer).blockingFirst().getResult().getJieguo();
    }

    @Test
    public void choicesCountInAnyOrderAndCaseButAllMustMatch() {
        // Order, case and spaces after commas are ignored, so "d, b,A" matches A,B,D. "A,B" is
        // only part of that set and is marked wrong.
        assertEquals(1, mark("q112", "d, b,A"));
        assertEquals(2, mark("q112", "A,B"));
        // "B,B" repeats the right option B of q111 and is still marked wrong, so duplicates are
        // not collapsed into one.
        assertEquals(2, mark("q111", "B,B"));
    }

    @Test
    public void gapAnswersIgnoreOuterSpacesAndCase() {
        // Outer spaces are trimmed and case is folded, so "  SAW " is right. "seen" is a different
        // word and is wrong.
        assertEquals(1, mark("q313", "  SAW "));
        assertEquals(2, mark("q313", "seen"));
    }

    @Test
    public void aWrongQuestionLeavesTheBookOnlyAfterARightAnswer() {
        ApiService api = ApiClient.getApiService();
        mark("q212", "A");
        WrongTopicDoExerciseBean wrong = api.getWrongTopicDoExercise("21", "3").blockingFirst();
        // submitWrongTopic takes the book entry's own id, not the question id q212.
        String id = wrong.getResult().get(0).getId();
        ErrorBean refused = api.submitWrongTopic(id).blockingFirst();
        assertEquals("该题还没有答对", refused.getMsg());

        // "C,A" is the right answer in another order, so the entry may now leave and the list
        // empties.
        mark("q212", "C,A");
        assertEquals(200, api.submitWrongTopic(id).blockingFirst().getCode());
        assertEquals(0, api.getWrongTopicDoExercise("21", "3").blockingFirst().getResult().size());
    }
}
