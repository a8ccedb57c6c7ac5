/*
 * Feeds Faq entries from live Realm results into a ListView, filling each row's question and
 * answer text and reusing recycled rows through a holder kept in the view's tag.
 */
package com.sollarex.alwayson.view.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Faq;

import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

public class FaqRealmAdapter extends RealmBaseAdapter<Faq> implements ListAdapter {


    public FaqRealmAdapter(Context context, RealmResults<Faq> faqs) {
        // The true argument turns on automatic updates, so the list refreshes when the results
        // change.
        super(context, faqs, true);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null view means no recycled row is available, so one is inflated and its text views
        // looked up once.
        if (view == null) {
            view = inflater.inflate(R.layout.item_faq_layout, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.itemFaqQuestion = (TextView) view.findViewById(R.id.item_faq_question_text);
            viewHolder.itemFaqAnswer = (TextView) view.findViewById(R.id.item_faq_answer_text);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // adapterData is the results list handed to the constructor.
        Faq faq = adapterData.get(position);

        viewHolder.itemFaqQuestion.setText(faq.getQuestion());
        viewHolder.itemFaqAnswer.setText(faq.getAnswer());

        return view;
    }

    private static class ViewHolder {
        TextView itemFaqQuestion;
        TextView itemFaqAnswer;
    }
}
