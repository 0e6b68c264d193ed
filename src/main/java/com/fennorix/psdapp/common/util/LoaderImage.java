/*
 * Shows remote images in views through the shared Universal Image Loader instance. It also holds a
 * set of static DisplayImageOptions presets and many alias names for them. Each LoaderImage
 * carries its own options, a target width and height, and a context. Its own
 * DefImageLoadingListener uses the width and height to crop loaded bitmaps, and uses the context
 * for drawables. The tag-checked display paths store the requested URL in the view's tag, so that
 * repeated calls for the same URL do nothing. They also consult a static list of URLs that failed
 * before, which every instance shares. getInstance gives a lazily built shared instance that uses
 * defaultOptions.
 */
package com.fennorix.psdapp.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Log;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;

import java.util.ArrayList;
import java.util.List;

public class LoaderImage
{
    /**
     * The context is only used to build BitmapDrawables and to convert dp to pixels inside the
     * listeners; getInstance passes the application context.
     */
    private Context context = null;
    /**
     * Target thumbnail size for the listeners. When either height or width is 0, loaded bitmaps
     * are shown at their decoded size.
     */
    private int height;
    private int width = 0;
    /**
     * These are the per-instance options used by displayImage2, displayImageDefault,
     * displayImageWithListener and loadImageSync2. They cache in memory and on disk, wait 100 ms
     * before loading and decode as RGB_565 (2 bytes per pixel). banhai_image is shown while
     * loading, for an empty URI and on failure. setDisplayOptions and its aliases replace it.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banhai_image)
            .showImageForEmptyUri(R.drawable.banhai_image)
            .showImageOnFail(R.drawable.banhai_image)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * With both caches off, every display using these options downloads and decodes the image
     * again. The delay is 50 ms instead of 100 ms.
     */
    public DisplayImageOptions noCacheOptions=new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banhai_image)
            .showImageForEmptyUri(R.drawable.banhai_image)
            .showImageOnFail(R.drawable.banhai_image)
            .resetViewBeforeLoading(false).delayBeforeLoading(50).cacheInMemory(false)
            .cacheOnDisk(false).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * Passes 0 for both sizes, so the default listener leaves bitmaps uncropped.
     */
    public LoaderImage(Context context)
    {
        this(context, 0, 0);
    }

    /**
     * Only later calls see the new options; requests already started keep the options they were
     * given. fallbackOptions and the static presets used by displayUserHead and loadWithtouCache
     * are not affected.
     */
    public void setDisplayOptions(DisplayImageOptions displayOptions)
    {
        this.displayOptions = displayOptions;
    }

    /**
     * failedUrls is static and starts as null. The first instance built creates the list and later
     * instances reuse it. Every path that reads it belongs to an instance, so it is non-null
     * whenever it is used.
     */
    public LoaderImage(Context context, int height, int width)
    {
        super();

        this.context = context;
        this.height = height;
        this.width = width;
        if (failedUrls == null)
        {
            failedUrls = new ArrayList<String>();
        }
    }

    /**
     * this(context) first runs the three-argument constructor with 0 sizes, which creates
     * failedUrls if needed; the sizes and options are then overwritten.
     */
    public LoaderImage(Context context, int height, int width, DisplayImageOptions options)
    {
        this(context);
        this.height = height;
        this.width = width;
        this.displayOptions = options;
    }

    /**
     * Keeps both sizes at 0, so the default listener shows bitmaps as decoded.
     */
    public LoaderImage(Context context, DisplayImageOptions options)
    {
        this(context);
        this.displayOptions = options;
    }

    /**
     * Loads only when the view's tag differs from url. For example, binding a recycled row to
     * "a.jpg" twice starts one request, and binding it to "b.jpg" afterwards starts another. The
     * tag must be null or a String, or the cast below throws ClassCastException. The caller's
     * listener gets the result, so failures are added to failedUrls only if that listener does so
     * itself.
     */
    public void displayImage2(ImageView view, String url, ImageLoadingListener listener)
    {
        if (view == null)
        {
            // A null view is logged and ignored, with no request and no tag change.
            Log.d("LoaderImage", " ImageView控件为null:"
                    + url);
            return;
        }


        String img = (String) view.getTag();
        // A null tag means this view has never been given a URL by these methods.
        if (null == img || !img.equals(url))
        {
            // URLs that failed before are not requested again
            if (failedUrls.contains(url))
            {
                // Only UserHeadImage views are cleared for a known-failed URL. Other views keep
                // whatever they showed before.
                if (view instanceof UserHeadImage)
                {
                    ((UserHeadImage) view).setImageBitmap(null);
                }
                // The tag is still set, so the next call with the same URL returns at the tag
                // check without looking at the list.
                view.setTag(url);
                return;
            }


            // The tag is set before the request starts, so a second call for the same URL while it
            // is loading does not start another request.
            view.setTag(url);
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(view, false),
                    displayOptions, listener);
        }
    }
    /**
     * Holds the same settings that displayOptions starts with, but setDisplayOptions never
     * replaces it, so displayImageWithFallback keeps them.
     */
    private DisplayImageOptions fallbackOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banhai_image)
            .showImageForEmptyUri(R.drawable.banhai_image)
            .showImageOnFail(R.drawable.banhai_image)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * Follows the same tag and failed-URL checks as displayImage2, but uses fallbackOptions and
     * the default listener. That listener crops to the instance size and records failures.
     */
    public void displayImageWithFallback(ImageView view, String url)
    {
        if (view == null)
        {
            Log.d("LoaderImage", " ImageView控件为null:"
                    + url);
            return;
        }


        String img = (String) view.getTag();
        if (null == img || !img.equals(url))
        {
            if (failedUrls.contains(url))
            {
                if (view instanceof UserHeadImage)
                {
                    ((UserHeadImage) view).setImageBitmap(null);
                }
                view.setTag(url);
                return;
            }


            view.setTag(url);
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(view, false),
                    fallbackOptions, new DefImageLoadingListener());
        }
    }
    /**
     * Has no tag or failed-URL check, so each call starts a request even for the same URL.
     * Failures are still recorded by the default listener.
     */
    public void displayImageDefault(ImageView view, String url)
    {
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view, false),
                displayOptions, new DefImageLoadingListener());
    }
    /**
     * Like displayImageDefault, but the caller's listener replaces the default one, so no cropping
     * or failure recording happens here.
     */
    public void displayImageWithListener(ImageView view, String url,ImageLoadingListener listener)
    {
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view, false),
                displayOptions, listener);
    }
    /**
     * Always uses the static userHeadOptions preset, which has a 1000 ms delay and ARGB_8888,
     * whatever this instance's options are. There is no tag check.
     */
    public void displayUserHead(ImageView view, String url)
    {
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view, false),
                userHeadOptions, new DefImageLoadingListener());
    }
    /**
     * Goes through the tag and failed-URL checks with the default listener, so results are cropped
     * to the instance size and failures are recorded.
     */
    public void displayImageDefaultListener(ImageView view, String url)
    {
        displayImage2(view,url,new DefImageLoadingListener());
    }

    /**
     * Blocks the calling thread until the image is loaded and decoded with this instance's
     * options; the loader returns null if loading fails. On the UI thread, that would freeze the
     * screen for the whole download.
     */
    public Bitmap loadImageSync2(String url)
    {
        return ImageLoader.getInstance().loadImageSync(url, displayOptions);
    }

    /**
     * Clears the memory and disk caches of the single ImageLoader used by all instances.
     * failedUrls is left as is, so URLs that failed are still skipped.
     */
    public static void clearCache()
    {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Unless a later comment says otherwise, each static preset from here on has the same settings
     * as displayOptions (both caches, 100 ms delay, RGB_565, SimpleBitmapDisplayer) and differs
     * only in its placeholder drawable.
     */
    public static DisplayImageOptions listOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_list_right_placeholder)
            .showImageForEmptyUri(R.drawable.pic_list_right_placeholder)
            .showImageOnFail(R.drawable.pic_list_right_placeholder)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions newsListOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.newslist_activity_jplaceholder)
            .showImageForEmptyUri(R.drawable.newslist_activity_jplaceholder)
            .showImageOnFail(R.drawable.newslist_activity_jplaceholder)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banner_placoholder)
            .showImageForEmptyUri(R.drawable.banner_placoholder)
            .showImageOnFail(R.drawable.banner_placoholder)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banhai_image)
            .showImageForEmptyUri(R.drawable.banhai_image)
            .showImageOnFail(R.drawable.banhai_image)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions activityBgOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.activity_bg_default)
            .showImageForEmptyUri(R.drawable.activity_bg_default)
            .showImageOnFail(R.drawable.activity_bg_default)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions commonOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banhai_image)
            .showImageForEmptyUri(R.drawable.banhai_image).showImageOnFail(R.drawable.banhai_image)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    public static DisplayImageOptions medalOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_medal_default)
            .showImageForEmptyUri(R.drawable.ic_medal_default)
            .showImageOnFail(R.drawable.ic_medal_default)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * Uses a 1000 ms delay and ARGB_8888 (4 bytes per pixel, keeping alpha), so each avatar takes
     * twice the memory of an RGB_565 image.
     */
    public static DisplayImageOptions userHeadOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_user).showImageForEmptyUri(R.drawable.def_user)
            .showImageOnFail(R.drawable.def_user).resetViewBeforeLoading(false).delayBeforeLoading(1000)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer()).build();
    /**
     * Same as userHeadOptions, except the image is kept only in memory and is downloaded again
     * once it leaves the memory cache.
     */
    public static DisplayImageOptions userHeadNoDiskOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_user).showImageForEmptyUri(R.drawable.def_user)
            .showImageOnFail(R.drawable.def_user).resetViewBeforeLoading(false).delayBeforeLoading(1000)
            .cacheInMemory(true).cacheOnDisk(false).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer()).build();
    /**
     * Uses bg_reading_def placeholders with ARGB_8888 decoding and the usual 100 ms delay.
     */
    public static DisplayImageOptions readingOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_reading_def)
            .showImageForEmptyUri(R.drawable.bg_reading_def)
            .showImageOnFail(R.drawable.bg_reading_def).resetViewBeforeLoading(false).delayBeforeLoading(100)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer()).build();

    /**
     * Shares the def_user placeholder with userHeadOptions, but uses the usual 100 ms delay and
     * RGB_565.
     */
    public static DisplayImageOptions userOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_user).showImageForEmptyUri(R.drawable.def_user)
            .showImageOnFail(R.drawable.def_user).resetViewBeforeLoading(false).delayBeforeLoading(100)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer()).build();

    /**
     * RoundedBitmapDisplayer(20) rounds the corners of the displayed bitmap with a radius of 20
     * pixels.
     */
    public static DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banhai_image)
            .showImageForEmptyUri(R.drawable.banhai_image)
            .showImageOnFail(R.drawable.banhai_image)
            .resetViewBeforeLoading(false).delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20))
            .build();

    /**
     * Has a 50 ms delay and memory caching only, so class head images are fetched again after
     * memory eviction.
     */
    public static DisplayImageOptions classHeadOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_class_head)
            .showImageForEmptyUri(R.drawable.ic_class_head)
            .showImageOnFail(R.drawable.ic_class_head)
            .resetViewBeforeLoading(false).delayBeforeLoading(50).cacheInMemory(true)
            .cacheOnDisk(false).considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .build();

    // The screens name the presets and the display methods above in several ways; these are those
    // names.
    public static final DisplayImageOptions userHeadImageOptions = userHeadOptions;
    /**
     * Each alias copies the preset reference when the class is initialized. Assigning a new value
     * to a static preset later does not change its aliases.
     */
    public static final DisplayImageOptions headOptions = userHeadOptions;
    public static final DisplayImageOptions headImageOptions = userHeadOptions;
    public static final DisplayImageOptions HEAD_OPTIONS = userHeadOptions;
    public static final DisplayImageOptions HEAD_IMAGE = userHeadOptions;
    public static final DisplayImageOptions HEAD_TYPE = userHeadOptions;
    public static final DisplayImageOptions TYPE_HEAD = userHeadOptions;
    public static final DisplayImageOptions USER_HEAD = userHeadOptions;
    public static final DisplayImageOptions TYPE_USER_HEAD = userHeadOptions;
    public static final DisplayImageOptions TYPE_AVATAR = userHeadOptions;
    public static final DisplayImageOptions TYPE_DEFAULT = defaultOptions;
    public static final DisplayImageOptions DEFAULT_TYPE = defaultOptions;
    public static final DisplayImageOptions MODE_DEFAULT = defaultOptions;
    public static final DisplayImageOptions DEFAULT_MODE = defaultOptions;
    public static final DisplayImageOptions imageOptions = defaultOptions;
    public static final DisplayImageOptions loadBanhaiImage = defaultOptions;
    public static final DisplayImageOptions chatImageOptions = defaultOptions;
    public static final DisplayImageOptions IMAGE_TYPE_POST = defaultOptions;
    public static final DisplayImageOptions IMAGE_TYPE_DATA = defaultOptions;
    public static final DisplayImageOptions TYPE_VIDEO = defaultOptions;
    public static final DisplayImageOptions LOADER_TYPE_GALLERY = defaultOptions;
    public static final DisplayImageOptions TYPE_BANNER = bannerOptions;
    public static final DisplayImageOptions TYPE_ROUND_RECT = roundedOptions;
    public static final DisplayImageOptions circleImageOptions = roundedOptions;
    public static final DisplayImageOptions SMALL_IMAGE_OPTIONS = listOptions;
    public static final DisplayImageOptions LARGE_IMAGE_OPTIONS = newsListOptions;
    public static final DisplayImageOptions articleImageOptions = readingOptions;

    /**
     * Each of these setters forwards to setDisplayOptions, with the same effect on later calls.
     */
    public void setDisplayImageOptions(DisplayImageOptions displayOptions)
    {
        setDisplayOptions(displayOptions);
    }

    public void setOptions(DisplayImageOptions displayOptions)
    {
        setDisplayOptions(displayOptions);
    }

    public void setLoadType(DisplayImageOptions displayOptions)
    {
        setDisplayOptions(displayOptions);
    }

    public void setImageType(DisplayImageOptions displayOptions)
    {
        setDisplayOptions(displayOptions);
    }

    public void setDisplayType(DisplayImageOptions displayOptions)
    {
        setDisplayOptions(displayOptions);
    }

    public void setMode(DisplayImageOptions displayOptions)
    {
        setDisplayOptions(displayOptions);
    }

    /**
     * displayImageDefaultListener under the other names.
     */
    public void load(ImageView view, String url)
    {
        displayImageDefaultListener(view, url);
    }

    public void loadImage(ImageView view, String url)
    {
        displayImageDefaultListener(view, url);
    }

    public void displayImage(ImageView view, String url)
    {
        displayImageDefaultListener(view, url);
    }

    /**
     * displayImage2 under the other names.
     */
    public void load(ImageView view, String url, ImageLoadingListener listener)
    {
        displayImage2(view, url, listener);
    }

    public void loadImage(ImageView view, String url, ImageLoadingListener listener)
    {
        displayImage2(view, url, listener);
    }

    public void displayImage(ImageView view, String url, ImageLoadingListener listener)
    {
        displayImage2(view, url, listener);
    }

    /**
     * Unlike the tag-checked paths, this starts a request on every call, using userHeadOptions.
     */
    public void loadHead(ImageView view, String url)
    {
        displayUserHead(view, url);
    }

    /**
     * Fetches the image again on every call, as for a check code.
     */
    public void loadWithtouCache(ImageView view, String url, ImageLoadingListener listener)
    {
        // There is no tag or failed-URL check, and the caller's listener receives the result.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view, false),
                noCacheOptions, listener);
    }

    public void loadWithtouCache(ImageView view, String url)
    {
        // The default listener records a failure in failedUrls, but this method never consults
        // that list.
        loadWithtouCache(view, url, new DefImageLoadingListener());
    }

    // URLs whose loading failed, shared by all instances
    private static List<String> failedUrls = null;
    private static LoaderImage instance;

    /**
     * The instance is created lazily under a class lock, with the application context,
     * defaultOptions and sizes of 0, so bitmaps are not cropped.
     */
    public static LoaderImage getInstance()
    {
        if (instance == null)
        {
            synchronized (LoaderImage.class)
            {
                if (instance == null)
                {
                    instance = new LoaderImage(PsdApplication.getInstance().getApplicationContext(), defaultOptions);
                }
            }
        }
        return instance;
    }

    /**
     * This is an inner class, so it reads the outer instance's width, height and context at the
     * moment each callback runs.
     */
    private class DefImageLoadingListener implements ImageLoadingListener
    {

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
            // A failed avatar is cleared and tagged with its URL, so later tag-checked calls for
            // it return at once.
            if (view instanceof UserHeadImage)
            {
                ((UserHeadImage) view).setImageBitmap(null);
                view.setTag(imageUri);
            }
            // Every failure appends, so one URL can appear more than once; contains still matches
            // it.
            failedUrls.add(imageUri);
        }

        @Override
        public void onLoadingComplete(final String imageUri, final View view, Bitmap loadedImage)
        {
            final Bitmap bitmap;
            // A null bitmap leaves the view showing whatever the loader set.
            if (loadedImage == null)
            {
                return;
            }
            // For example, width 200 and height 0 shows the bitmap unchanged. Width 200 and height
            // 100 makes ThumbnailUtils scale and center-crop it to exactly 200x100.
            if (height == 0 || width == 0)
            {
                bitmap = loadedImage;
            } else
            {
                bitmap = ThumbnailUtils.extractThumbnail(loadedImage, width, height);
            }
            if (view instanceof ImageView)
            {
                ((ImageView) view).setImageBitmap(bitmap);
            } else
            {
                // Views that are not ImageViews get the bitmap as their background instead.
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
        }
    }

// Sizes the view to the configured width and keeps the image's aspect ratio
private class HomeWorkImageLoadingListener implements ImageLoadingListener
{

    @Override
    public void onLoadingStarted(String imageUri, final View view)
    {
        // Reserves a square of width by width pixels before the image arrives. LinearLayout params
        // fit only a view whose parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.topMargin = DisplayUtil.dip2px(context, 10);
        view.setLayoutParams(params);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        // Records the failure only; the view keeps its placeholder and square size.
        failedUrls.add(imageUri);
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, Bitmap loadedImage)
    {
        final Bitmap bitmap;
        if (width != 0)
        {
            // The height comes from the image's aspect ratio, using integer division. A width of
            // 300 with a 600x400 bitmap gives 300*400/600 = 200. This overwrites the instance's
            // shared height field, so later default-listener crops on the same LoaderImage use it
            // as well.
            height = width * loadedImage.getHeight() / loadedImage.getWidth();
        }

        // With width 0, the height keeps its earlier value and the bitmap is shown uncropped.
        if (height == 0 || width == 0)
        {
            bitmap = loadedImage;
        } else
        {
            bitmap = ThumbnailUtils.extractThumbnail(loadedImage, width, height);
        }
        if (view instanceof ImageView)
        {

            // New params replace those set in onLoadingStarted, so the 10 dp top margin is dropped
            // and a 10 dp bottom margin is used instead.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

            params.bottomMargin = DisplayUtil.dip2px(context, 10);
            view.setLayoutParams(params);

            ((ImageView) view).setImageBitmap(bitmap);
        } else
        {
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }
}
}
