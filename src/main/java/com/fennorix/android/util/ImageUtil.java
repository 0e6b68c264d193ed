/*
 * Resolves a picked image Uri to a file path, turns drawables and image views into bitmaps, and
 * masks bitmaps with rounded corners. getImgPath takes a file Uri's path directly. A
 * media-documents Uri is looked up by row id, and any other Uri is queried as it is. The last two
 * both go through queryData, which asks for the DATA column.
 */
package com.fennorix.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * 图片的读取、转换与圆角处理。
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 相册或相机返回的 Uri 对应的文件路径；查不到时为 null。
     */
    public static String getImgPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: Uris already carry the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id is "image:<row id>".
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // The row id is looked up in the external images table, selected by _ID with the id as
            // a bound argument.
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        // Other Uris, such as content: Uris from a gallery, are queried directly; no returned row
        // gives null.
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // Only the DATA column is requested, so the path is column 0 of the first row.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // finally closes the cursor on every path, including when getString throws.
            cursor.close();
        }
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        // Null when the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * BitmapDrawable 直接取其 Bitmap，其他 Drawable 按其固有尺寸画出。
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned as is.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size, such as plain colors, report -1; max with 1 gives at least a
        // 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a drawable paints only inside its bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * ImageView 正在显示的图片；没有图片时为 null。
     */
    public static Bitmap getBitmap(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        return drawable == null ? null : drawableToBitmap(drawable);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel for the transparent corners.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; with SRC_IN the bitmap is then kept only
        // where that shape is opaque, so the corners stay transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
