/*
 * Opens the FAQ screen twice and checks on each open that its list adapter holds exactly eight
 * items, the first reading "Como faço para alterar minha senha".
 */
package com.sollarex.alwayson.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.faq.FaqActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FaqTest extends AppTest {

    @Test
    public void listsTheBuiltInQuestionsOnceOnEachOpen() {
        // A second launch catches questions that are added again on every open, because the count
        // must still be eight.
        for (int open = 0; open < 2; open++) {
            ListView list = launch(FaqActivity.class).findViewById(R.id.faq_list);
            assertEquals(8, list.getAdapter().getCount());
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("Como faço para alterar minha senha",
                    ((TextView) first.findViewById(R.id.item_faq_question_text)).getText().toString());
        }
    }
}
