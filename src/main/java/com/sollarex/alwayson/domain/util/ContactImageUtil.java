package com.sollarex.alwayson.domain.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;

public class ContactImageUtil {

    /**
     * Decodes the contact's photo thumbnail, scaled down by powers of two while it stays at least
     * imageSize wide. Null when it can't be read.
     */
    public static Bitmap loadContactPhotoThumbnail(Context context, String photoData, int imageSize) {
        try (AssetFileDescriptor afd = context.getContentResolver()
                .openAssetFileDescriptor(Uri.parse(photoData), "r")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= imageSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
