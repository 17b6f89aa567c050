/*
 * Exercises the intention-registration form end to end against a FakeServer. fill types the
 * personal fields and picks sex, contact mode and intention level through dialogs, then each test
 * answers the three questionnaire questions through answer and submits. Saved registrations are
 * read back from the server's intentionRegisters table and compared by their sorted option-cell
 * keys. The first test also reopens the saved entry from the month list and checks that it shows
 * read-only with its answers.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.library.employee.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntentionRegistrationActivityTest {
    private FakeServer server;
    /**
     * The menu intent is kept so a test can build several form instances, including a second one
     * after saving.
     */
    private Intent menu;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        menu = TestApp.openMenu(TestApp.loginToMain(), R.string.intentionRegistration);
    }

    private IntentionRegistrationActivity fill(String phone) throws Exception {
        IntentionRegistrationActivity form = Robolectric.buildActivity(IntentionRegistrationActivity.class, menu).setup().get();
        // The questionnaire list must hold its three questions before any answer can be tapped.
        rows(form, R.id.id_listViewSelect, 3);
        type(form, R.id.id_editName, "郑秀兰");
        type(form, R.id.id_editPhone, phone);
        type(form, R.id.id_editAddress, "安定门外大街10号");
        type(form, R.id.id_editContent, "希望了解助浴");
        click(form, R.id.id_textSax);
        ((RadioButton) view(dialog(), R.id.radio_nv)).setChecked(true);
        // Sex is chosen in a radio dialog and only takes effect once the sure button confirms it.
        click(dialog(), R.id.button_sure);
        click(form, R.id.id_textCommunicationMode);
        // The title check makes sure this list dialog is the communication-mode picker, since both
        // pickers use the attendant_list view.
        assertEquals(form.getString(R.string.seleteCommunicationMode), text(dialog(), R.id.text_title));
        tap((ListView) view(dialog(), R.id.attendant_list), 1);
        click(form, R.id.id_textIntention);
        assertEquals(form.getString(R.string.seleteIntention), text(dialog(), R.id.text_title));
        // Row 0 of the intention list is what the first test finds saved as intention key Strong.
        tap((ListView) view(dialog(), R.id.attendant_list), 0);
        return form;
    }

    /** Taps options of one question of the questionnaire. */
    private static View answer(IntentionRegistrationActivity form, int question, String... options) {
        // Options are found by a view tag equal to their label text, so a label missing from the
        // row makes findViewWithTag return null and the click throw.
        ListView q = (ListView) form.findViewById(R.id.id_listViewSelect);
        View row = row(q, question);
        // Each label is clicked once per occurrence, so naming one twice toggles it back off, as
        // the tests below expect.
        for (String o : options) row.findViewWithTag(o).performClick();
        return row;
    }

    private static boolean checked(View row, String option) {
        // The checkbox sits inside the tagged option view, so this reads the rendered state, not
        // the saved answer.
        return ((CheckBox) row.findViewWithTag(option).findViewById(R.id.id_checkBoxButton)).isChecked();
    }

    @Test
    public void intentionWithAnswersIsSavedAndOpensFromTheMonthList() throws Exception {
        IntentionRegistrationActivity form = fill("13612345678");
        answer(form, 0, "与配偶同住");
        // 康复护理 is tapped twice and ends unselected, so question 1 contributes two keys and the
        // expected total is four.
        answer(form, 1, "助餐", "康复护理", "助浴", "康复护理");
        answer(form, 2, "下棋");
        click(form, R.id.id_btnIntention);
        // A successful save finishes the form, which marks the end of the upload.
        TestApp.waitFor(form::isFinishing);
        List<JsonObject> saved = server.table("intentionRegisters");
        // The last row is the one just saved, as the table may already hold other rows.
        JsonObject reg = saved.get(saved.size() - 1);
        List<String> options = new ArrayList<>();
        for (JsonElement a : reg.getAsJsonObject("questionAnswerSheet").getAsJsonArray("questionAnswers"))
            options.add(str(a.getAsJsonObject(), "optionCell.pkOptionCell"));
        // Sorting makes the check independent of the order in which answers were sent.
        Collections.sort(options);
        assertEquals("[12, 21, 22, 33] Strong", options + " " + str(reg, "intention.key"));

        IntentionRegistrationActivity again = Robolectric.buildActivity(IntentionRegistrationActivity.class, menu).setup().get();
        // From a new blank form, id_right leads to the list of registrations.
        click(again, R.id.id_right);
        AllIntentionRegistrationActivity all = TestApp.next(again, AllIntentionRegistrationActivity.class);
        ListView month = rows(all, R.id.listViewAllIntention, 1);
        assertEquals(1, month.getAdapter().getCount());
        assertEquals("郑秀兰 13612345678", text(row(month, 0), R.id.id_textIntentionName) + " " + text(row(month, 0), R.id.id_textIntentionPhone));
        tap(month, 0);
        IntentionRegistrationActivity detail = TestApp.next(all, IntentionRegistrationActivity.class);
        rows(detail, R.id.id_listViewSelect, 3);
        TestApp.waitFor(() -> "希望了解助浴".equals(text(detail, R.id.id_editContent)));
        assertEquals("郑秀兰 上门拜访 意向强烈", text(detail, R.id.id_editName) + " " + text(detail, R.id.id_textCommunicationMode)
                + " " + text(detail, R.id.id_textIntention));
        View services = row((ListView) detail.findViewById(R.id.id_listViewSelect), 1);
        assertTrue(checked(services, "助餐") && checked(services, "助浴") && !checked(services, "康复护理"));
        // Opened from the list, the form is a detail view whose fields are disabled.
        assertFalse(view(detail, R.id.id_editName).isEnabled());
    }

    @Test
    public void rebuiltMultipleChoiceRowKeepsItsAnswerSoRetappingDoesNotSaveDuplicates() throws Exception {
        // The second answer call on question 1 untaps 康复护理 and adds 助浴; the expected keys equal
        // the first test's, so the rebuilt row must keep earlier taps and store no option twice.
        IntentionRegistrationActivity form = fill("13612345678");
        answer(form, 0, "与配偶同住");
        answer(form, 1, "助餐", "康复护理");
        answer(form, 1, "康复护理", "助浴");
        answer(form, 2, "下棋");
        click(form, R.id.id_btnIntention);
        TestApp.waitFor(form::isFinishing);
        List<JsonObject> saved = server.table("intentionRegisters");
        List<String> options = new ArrayList<>();
        for (JsonElement a : saved.get(saved.size() - 1).getAsJsonObject("questionAnswerSheet").getAsJsonArray("questionAnswers"))
            options.add(str(a.getAsJsonObject(), "optionCell.pkOptionCell"));
        Collections.sort(options);
        assertEquals("[12, 21, 22, 33]", options.toString());
    }

    @Test
    public void unansweredQuestionAndBadPhoneStopTheSave() throws Exception {
        // The row count taken first lets the last assert prove that no refused attempt stored
        // anything.
        int before = server.table("intentionRegisters").size();
        // A seven-digit phone is used so that, once the questionnaire is complete, the phone check
        // is what refuses the save.
        IntentionRegistrationActivity form = fill("1361234");
        answer(form, 0, "独居");
        answer(form, 1, "助餐");
        click(form, R.id.id_btnIntention);
        assertEquals(form.getString(R.string.questionnaireHangInTheAir), TestApp.lastToast());
        // Tapping 书法 twice leaves question 2 unanswered again, so the same refusal toast repeats.
        answer(form, 2, "书法", "书法");
        click(form, R.id.id_btnIntention);
        assertEquals(form.getString(R.string.questionnaireHangInTheAir), TestApp.lastToast());
        answer(form, 2, "唱歌");
        click(form, R.id.id_btnIntention);
        // The phone refusal only appears after all questions are answered, showing that the
        // questionnaire is checked first.
        assertEquals(form.getString(R.string.qingshuruIsPhono), TestApp.lastToast());
        assertEquals(before, server.table("intentionRegisters").size());
    }
}
