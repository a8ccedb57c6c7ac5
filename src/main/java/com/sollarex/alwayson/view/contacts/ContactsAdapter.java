/*
 * Binds NrContact entries to list rows that show the name, the first email and a round contact
 * photo. Rows are recycled: a ViewHolder kept in each view's tag holds the child views and the
 * row's pending photo task. On each bind the old task is cancelled and ImageCache is checked by
 * photo id. On a miss the row shows an initial letter or a default icon on a color picked by
 * position, and if the contact has a photo id, a task on the adapter's own pool loads, squares and
 * caches the thumbnail.
 */
package com.sollarex.alwayson.view.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.NrContact;
import com.sollarex.alwayson.domain.util.CircularContactView;
import com.sollarex.alwayson.domain.util.ContactImageUtil;
import com.sollarex.alwayson.domain.util.ImageCache;
import com.sollarex.alwayson.domain.util.async_task_thread_pool.AsyncTaskEx;
import com.sollarex.alwayson.domain.util.async_task_thread_pool.AsyncTaskThreadPool;

import java.util.List;
import java.util.Locale;

public class ContactsAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, so getCount, getItem and getView all read the caller's list
     * directly.
     */
    private List<NrContact> mContactList;
    private final Context mContext;
    /**
     * Loaded once from resources and indexed by position modulo its length, so it must hold at
     * least one color or getView throws ArithmeticException.
     */
    private final int[] PHOTO_TEXT_BACKGROUND_COLORS;
    /**
     * Pixel size used both as the requested load size and as the side of the square thumbnail.
     */
    private final int CONTACT_PHOTO_IMAGE_SIZE;
    /**
     * Shared by every row of this adapter, so all photo loads for this list run on the same pool.
     */
    private final AsyncTaskThreadPool mAsyncTaskThreadPool = new AsyncTaskThreadPool(1, 2, 10);

    public ContactsAdapter(Context context,List<NrContact> contactList) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        PHOTO_TEXT_BACKGROUND_COLORS = context.getResources().getIntArray(R.array.contacts_text_background_colors);
        CONTACT_PHOTO_IMAGE_SIZE = context.getResources().getDimensionPixelSize(
                R.dimen.list_item__contact_imageview_size);
        mContactList = contactList;
    }

    @Override
    public int getCount() {
        return mContactList.size();
    }

    @Override
    public NrContact getItem(int position) {
        return mContactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // children are looked up once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_contacts_saved_layout, parent, false);

            // 现在创建一个 ViewHolder,用于减少 findViewById 的调用次数，也就是为了节省时间
            holder = new ViewHolder();

            final TextView nameTextView = (TextView)convertView.findViewById(R.id.item_contact_name);
            final TextView emailTextView = (TextView)convertView.findViewById(R.id.item_contact_email);
            final CircularContactView photoImageView = (CircularContactView)convertView.findViewById(
                    R.id.item_contact_photo);

            holder.itemContactName = nameTextView;
            holder.itemContactEmail = emailTextView;
            holder.itemContactPhoto = photoImageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NrContact contact  = mContactList.get(position);
        // 获取用户名并设置到 TextView
        String displayName = contact.getName();
        holder.itemContactName.setText(displayName);
        // Requires at least one email per contact, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        holder.itemContactEmail.setText(contact.getEmailList().get(0));



        // 联系人是否有 photoId
        final boolean hasPhoto = !TextUtils.isEmpty(contact.getPhotoId());

        // 取消任何待处理的加载此单视图的联系人图像操作！如果有的话
        if(holder.updateTask != null && !holder.updateTask.isCancelled()) {
            // A recycled row may still carry a task started for the contact it showed before, so
            // that task is cancelled before this contact is bound; doInBackground checks
            // isCancelled before loading.
            holder.updateTask.cancel(true);
        }

        // The cache is consulted only when a photo id exists; without one the row always takes the
        // placeholder branch.
        final Bitmap cachedBitmap = hasPhoto ? ImageCache.INSTANCE.getBitmapFromMemCache(contact.getPhotoId()) : null;

        if (cachedBitmap != null) {
            // 缓存中已有该联系人的照片，直接使用
            holder.itemContactPhoto.setImageBitmap(cachedBitmap);
        } else {
            // 根据位置选择背景颜色
            int backgroundColorToUse = PHOTO_TEXT_BACKGROUND_COLORS[position % PHOTO_TEXT_BACKGROUND_COLORS.length];

            // 先设置默认的联系人图像，如果有照片，稍后异步加载替换
            if (TextUtils.isEmpty(displayName)) {
                // 名字为空时没有首字母可显示，只设置默认图片和背景颜色
                holder.itemContactPhoto.setImageResource(R.drawable.ic_person_white_120dp, backgroundColorToUse);
            } else {
                // Example: "ann" gives "A"; the uppercasing follows the device's default locale.
                final String displayInitial =TextUtils.isEmpty(displayName) ? "" : displayName.substring(0,1).toUpperCase(Locale.getDefault());
                holder.itemContactPhoto.setTextAndBackgroundColor(displayInitial, backgroundColorToUse);
            }

            // 如果联系人有 photoId，则异步加载其照片
            if (hasPhoto) {
                final String photoId = contact.getPhotoId();
                // Stored in the holder so the next bind of this row can cancel it; photoId is
                // captured in a final local so the task keeps the id of this contact.
                holder.updateTask = new AsyncTaskEx<Void, Void, Bitmap>() {

                    @Override
                    public Bitmap doInBackground(Void... params) {
                        // A task cancelled before it starts returns null, which onPostExecute
                        // ignores.
                        if (!this.isCancelled()) {
                            Bitmap result = ContactImageUtil.loadContactPhotoThumbnail(mContext, photoId,
                                    CONTACT_PHOTO_IMAGE_SIZE);
                            // extractThumbnail scales and center-crops to a square of
                            // CONTACT_PHOTO_IMAGE_SIZE, so rectangular photos fit the round view.
                            if (result != null) {
                                // 从加载的位图中裁剪出一个正方形缩略图
                                result = ThumbnailUtils.extractThumbnail(result, CONTACT_PHOTO_IMAGE_SIZE,
                                        CONTACT_PHOTO_IMAGE_SIZE);
                            }
                            return result;
                        }
                        return null;
                    }


                    @Override
                    public void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);

                        // 照片已加载，放入缓存并显示
                        if (result != null) {
                            // Cached under the same photo id that getView looks up, so later binds
                            // of this contact take the cache-hit path without starting a new task.
                            ImageCache.INSTANCE.addBitmapToCache(contact.getPhotoId(), result);
                            holder.itemContactPhoto.setImageBitmap(result);
                        }
                    }
                };
                mAsyncTaskThreadPool.executeAsyncTask(holder.updateTask);
            }
        }
        return convertView;
    }

    // getView() 中使用的视图查找缓存
    private static class ViewHolder
    {
        TextView itemContactName;
        TextView itemContactEmail;
        CircularContactView  itemContactPhoto;
        /**
         * Last photo task started for this row; it is null until the first cache miss with a photo
         * id, and a cache hit does not clear it.
         */
        public AsyncTaskEx<Void, Void, Bitmap> updateTask;
    }
}
