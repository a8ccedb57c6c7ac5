// Stand-in for Realm's io.realm.RealmBaseAdapter (realm-android-adapters): a BaseAdapter over RealmResults.
package io.realm;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * With automaticUpdate, each committed transaction redraws the adapter.
 */
public abstract class RealmBaseAdapter<T extends RealmObject> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected RealmResults<T> adapterData;
    protected Context context;

    public RealmBaseAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        // Unlike Realm's adapter, which throws IllegalArgumentException for a null context, this
        // stub makes no check before using it.
        this.context = context;
        this.adapterData = realmResults;
        this.inflater = LayoutInflater.from(context);
        if (automaticUpdate) {
            Realm.getDefaultInstance().addChangeListener(this::notifyDataSetChanged);
        }
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public T getItem(int position) {
        return adapterData == null ? null : adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
