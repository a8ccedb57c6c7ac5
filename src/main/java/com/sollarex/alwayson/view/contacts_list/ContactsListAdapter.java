/*
 * Supplies contact rows with alphabetical section headers and case-insensitive name search to the
 * pinned-header list. setData keeps the list and builds the section indexer from the names in the
 * same order, and the base class filters that list through doFilter. getView reuses row views
 * through a ViewHolder and shows the name and an e-mail summary. If the photo is not cached, it
 * shows a coloured initial or a default icon and loads the photo on a small pool of threads,
 * caching it when it arrives.
 */
package com.sollarex.alwayson.view.contacts_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.NrContact;
import com.sollarex.alwayson.domain.util.CircularContactView;
import com.sollarex.alwayson.domain.util.ContactImageUtil;
import com.sollarex.alwayson.domain.util.ImageCache;
import com.sollarex.alwayson.domain.util.async_task_thread_pool.AsyncTaskEx;
import com.sollarex.alwayson.domain.util.async_task_thread_pool.AsyncTaskThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lb.library.SearchablePinnedHeaderListViewAdapter;
import lb.library.StringArrayAlphabetIndexer;

public class ContactsListAdapter extends SearchablePinnedHeaderListViewAdapter<NrContact> {
   /**
    * Shared by every row, so photo loads are queued here instead of running in getView.
    */
   private final AsyncTaskThreadPool mAsyncTaskThreadPool = new AsyncTaskThreadPool(1, 2, 10);
   private final Context mContext;
   private final int[] PHOTO_TEXT_BACKGROUND_COLORS;
   /**
    * Pixel size of the photo view, used both as the load size and as the side of the square crop.
    */
   private final int CONTACT_PHOTO_IMAGE_SIZE;

   private ArrayList<NrContact> mContacts;

   public ContactsListAdapter(ArrayList<NrContact> contacts, Context context) {
      mContext = context;
      // setData does not read the two resource fields, so calling it before they are assigned is
      // fine.
      setData(contacts);
      PHOTO_TEXT_BACKGROUND_COLORS = mContext.getResources().getIntArray(R.array.contacts_text_background_colors);
      CONTACT_PHOTO_IMAGE_SIZE =  mContext.getResources().getDimensionPixelSize(R.dimen.list_item__contact_imageview_size);
   }

   @Override
   public CharSequence getSectionTitle(int sectionIndex) {
      // The cast expects the sections to come from the StringArrayAlphabetIndexer built in
      // setData.
      return  ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex]).getName();
   }
   
   public void setData(ArrayList<NrContact> contacts) {
      this.mContacts = contacts;
      // Names are kept in the same order as contacts, so section positions line up with item
      // positions.
      String[] generatedContactNames = generateContactNames(contacts);
      setSectionIndexer(new StringArrayAlphabetIndexer(generatedContactNames, true));
   }

   private String[] generateContactNames(List<NrContact> contacts) {
      ArrayList<String> contactNames = new ArrayList<>();
      // A null list yields an empty name array, so the indexer gets no sections.
      if (contacts != null) {
         for (NrContact contactEntity : contacts) {
            contactNames.add(contactEntity.getName());
         }
      }
      return contactNames.toArray(new String[contactNames.size()]);
   }

   @Override
   public boolean doFilter(NrContact item, CharSequence constraint) {
      // An empty or null constraint keeps every item. Otherwise the match is a case-insensitive
      // substring test in the default locale, so "ann" matches "Joanna". A contact with an empty
      // name is dropped whenever a constraint is set.
      boolean result = true;

      if (!TextUtils.isEmpty(constraint)) {
         final String displayName = item.getName();
         if (TextUtils.isEmpty(displayName) || !displayName.toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
            result = false;
         }
      }
      return result;
   }

   @Override
   public ArrayList<NrContact> getOriginalList() {
      return mContacts;
   }

   /**
    * updateTask is the photo load currently tied to this row, kept so a recycled row can cancel
    * it.
    */
   private static class ViewHolder {
      public CircularContactView contactPhoto;
      TextView contactName;
      TextView contactEmailInfo;
      public AsyncTaskEx<Void, Void, Bitmap> updateTask;
      TextView headerView;
   }

   @Override
   public View getView(final int position, final View convertView, final ViewGroup parent) {
      final View resultView;
      final ViewHolder holder;

      // A new row is inflated only when there is no recycled view; the holder is stored as its tag
      // for later reuse.
      if (convertView == null) {
         holder = new ViewHolder();
         resultView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts_list_layout, parent, false);

         holder.contactPhoto = (CircularContactView) resultView.findViewById(R.id.contact_photo);
         holder.contactName = (TextView) resultView.findViewById(R.id.contact_name);
         holder.headerView = (TextView) resultView.findViewById(R.id.header_text);
         holder.contactEmailInfo = (TextView) resultView.findViewById(R.id.contact_email_info);

         resultView.setTag(holder);
      } else {
         resultView = convertView;
         holder = (ViewHolder) resultView.getTag();
      }

      //Contact at this position
      final NrContact contact = getItem(position);
      //Bind contact's name
      String displayName = contact.getName();
      holder.contactName.setText(displayName);

      // With several addresses the row shows a count, for example 3 becomes "3 e-mails". With
      // exactly one, it shows the address itself; with none, nothing.
      if(contact.getEmailList().size() > 1){
         holder.contactEmailInfo.setText(contact.getEmailList().size() + " e-mails");
      }else if(contact.getEmailList().size() == 1){
         holder.contactEmailInfo.setText(contact.getEmailList().get(0));
      }else{
         holder.contactEmailInfo.setText("");
      }

      //Asynchronously load contact's photo and update UI
      boolean hasPhoto = contact.getPhotoId() != null && !TextUtils.isEmpty(contact.getPhotoId());

      // A recycled row may still have a load running for the contact it showed before, so it is
      // cancelled before rebinding.
      if (holder.updateTask != null && !holder.updateTask.isCancelled()) {
         holder.updateTask.cancel(true);
      }

      // The cache is keyed by photo id, so a hit skips the background load entirely.
      Bitmap photo = hasPhoto ? ImageCache.INSTANCE.getBitmapFromMemCache(contact.getPhotoId()) : null;
      if (photo != null) {
         holder.contactPhoto.setImageBitmap(photo);
      } else { // Bind default photo
         // The colour depends on position, not on the contact; with 5 colours, row 7 uses colour 7
         // % 5 = 2.
         int backgroundColorToUse = PHOTO_TEXT_BACKGROUND_COLORS[position % PHOTO_TEXT_BACKGROUND_COLORS.length];
         if(TextUtils.isEmpty(displayName)) {
            holder.contactPhoto.setImageResource(R.drawable.ic_person_white_120dp, backgroundColorToUse);
         } else {
            // The initial is the first character uppercased, so "mark" shows "M".
            String initial = TextUtils.isEmpty(displayName)? "" : displayName.substring(0, 1).toUpperCase(Locale.getDefault());
            holder.contactPhoto.setTextAndBackgroundColor(initial, backgroundColorToUse);
         }
         // The placeholder stays visible until the load finishes and onPostExecute replaces it.
         if (hasPhoto) {
            holder.updateTask = new AsyncTaskEx<Void, Void, Bitmap>() {

               @Override
               public Bitmap doInBackground(Void... params) {
                  // Checked again because the task can be cancelled between being queued and
                  // starting.
                  if (!isCancelled()) {
                     //Cancellable task
                     Bitmap loadedPhoto = ContactImageUtil.loadContactPhotoThumbnail(mContext, contact.getPhotoId(), CONTACT_PHOTO_IMAGE_SIZE);
                     if (loadedPhoto == null) return null;
                     // Scales and centre-crops the photo to a square of CONTACT_PHOTO_IMAGE_SIZE
                     // on each side.
                     return ThumbnailUtils.extractThumbnail(loadedPhoto, CONTACT_PHOTO_IMAGE_SIZE, CONTACT_PHOTO_IMAGE_SIZE);
                  }
                  return null;
               }

               @Override
               public void onPostExecute(Bitmap result) {
                  super.onPostExecute(result);
                  if (result != null) {
                     // Caching the result means the next bind of this photo id shows it at once
                     // without loading.
                     ImageCache.INSTANCE.addBitmapToCache(contact.getPhotoId(), result);
                     holder.contactPhoto.setImageBitmap(result);
                  }
               }
            };
            mAsyncTaskThreadPool.executeAsyncTask(holder.updateTask);
         }
      }

      //Bind header view
      bindSectionHeader(holder.headerView, null, position);
      return resultView;
   }
}
