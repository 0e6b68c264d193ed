/*
 * Feeds a chat ListView: it holds a list of ChatMessage objects and builds one row per message
 * from a layout chosen by the message's view type, covering text, images, image-and-text pushes,
 * notices and voice clips. getView gets a ViewHolder from obtainViewHolder, then bindMessage fills
 * the row by view type; inline expression codes become image spans and voice rows get a width that
 * grows with clip length. Voice playback state (playingView, playingViewType) is shared by all
 * RecordOnclickListener instances, so only one clip's icon animates at a time. Avatar and image
 * clicks open the user-info or zoom activity with the id, name or url captured when the row was
 * bound.
 */
package com.fennorix.psdapp.cbusiness.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.ExpressionUtil;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row types are the integers returned by ChatMessage.getViewType, used both as an index into
 * itemLayouts and as the switch key in bindMessage and in the voice listener (6 is an incoming
 * voice clip, 7 an outgoing one).
 */
public class ChatListBakAdapter extends BaseAdapter {
    protected LayoutInflater inflater = null;
    protected Context context = null;
    protected List<ChatMessage> messages = null;
    /**
     * Read through isScrolling; when true, incoming image rows skip loading their picture.
     */
    private boolean scrolling = false;
    private LoaderImage contentImageLoader = null;
    private LoaderImage imagePanelLoader = null;
    private LoaderImage headImageLoader = null;
    /**
     * Kind (6 or 7) of the clip in playingView, used to reset the right-facing or left-facing idle
     * icon when playback ends or another clip starts.
     */
    private int playingViewType;
    /**
     * Icon of the clip currently started; null means no clip has been started or the last one
     * finished. Its tag holds that message's content so a later click can tell whether the same
     * clip was tapped.
     */
    private ImageView playingView = null;
    /**
     * Seconds parsed by the latest adjustVoiceWidth call; bindMessage reads it right after that
     * call to label the voice row.
     */
    private int voiceSeconds = 0;

    /**
     * Matches codes such as "[e5]" or "[e12]": a bracket, the letter e, one or two digits, a
     * closing bracket.
     */
    private Pattern expressionPattern = Pattern.compile("\\[[e][0-9]{1,2}+\\]");
    private int emojiSize = 0;
    private ExpressionUtil expressionUtil;

    /**
     * Indexed by view type, so the order here must match the type numbers: 0 incoming text, 1
     * outgoing text, 2 and 3 images, 4 image-and-text push, 5 notice, 6 and 7 voice.
     */
    protected final int[] itemLayouts = new int[]{
        R.layout.item_chat_from,
        R.layout.item_chat_to,
        R.layout.item_chatimage_from,
        R.layout.item_chatimage_to,
        R.layout.item_chat_divers,
        R.layout.item_chat_notice,
        R.layout.item_chatvoice_from,
        R.layout.item_chatvoice_to
    };

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public ChatListBakAdapter(Context context, ExpressionUtil expressionUtil) {
        this.context = context;
        // Emoji spans are drawn as squares of this dimension's pixel size.
        emojiSize = (int) context.getResources().getDimension(R.dimen.DIMEN_60PX);
        this.expressionUtil = expressionUtil;
        this.inflater = LayoutInflater.from(this.context);

        //聊天中的头像显示
        headImageLoader = new LoaderImage(context, 180, 180, LoaderImage.userHeadOptions);
        //聊天内容图片loader
        contentImageLoader = new LoaderImage(context, 256, 256, LoaderImage.defaultOptions);
        //图文推送内容图片loader
        imagePanelLoader = new LoaderImage(context, 210, 210, LoaderImage.defaultOptions);
    }


    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getCount() {
        // A null list (before any add or set call) gives an empty list view instead of failing.
        return this.messages == null ? 0 : this.messages.size();
    }

    public ChatMessage getMessage(int position) {
        return this.messages == null ? null : this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list view keeps separate recycled rows for each type below this count; every type a
     * message reports must stay under it.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Requires a non-null list; the list view only calls this for positions below getCount.
     */
    @Override
    public int getItemViewType(int position) {
        return (messages.get(position).getViewType());
    }

    /**
     * Creates the list on first use so messages can be appended before setMessages; every change
     * refreshes the view.
     */
    public void addMessage(ChatMessage message) {
        if (this.messages == null) {
            messages = new ArrayList<ChatMessage>();
        }
        this.messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place; if setMessages earlier installed a caller's list, that
     * caller's list grows too.
     */
    public void addMessages(List<ChatMessage> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<ChatMessage>();
        }

        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, not a copy, so later add calls modify it.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Any exception while obtaining or binding the row is printed and null is returned for that
     * row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder vh = obtainViewHolder(position, convertView, parent);
            ChatMessage message = getMessage(position);
            bindMessage(position, vh, message);
            return vh.getConvertView();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When the view type is outside itemLayouts, the indexing throws, the message JSON is logged,
     * and the row falls back to the incoming text layout.
     */
    private ViewHolder obtainViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        try {
            vh = ViewHolder.get(context, convertView, parent, itemLayouts[getItemViewType(position)], position);
        } catch (Exception e) {
            System.out.println("下标出错了:" + position + " - " + getItemViewType(position) + " - " + messages.get(position).getJson());
            e.printStackTrace();
            vh = ViewHolder.get(context, convertView, parent, itemLayouts[0], position);
        }
        return vh;
    }

    /**
     * Fields shared by all layouts (time, avatar, image click) are bound first, each only if the
     * layout contains that view; the switch then fills the parts specific to the view type.
     */
    public void bindMessage(int position, ViewHolder vh, ChatMessage message) {
        String timeStr = Util.formatDateTime(message.getTime());
        vh.setText(R.id.tv_time, timeStr);
        UserHeadImage userHeadImage = vh.getView(R.id.iv_userface);
        if(userHeadImage!=null){
            userHeadImage.setText(message.getSenderName());
            headImageLoader.displayImageDefault(userHeadImage, ResBox.getInstance().resourceUserHead(message.getSenderId()));
            // The listener captures this message's sender, so a recycled avatar view always opens
            // the user it currently shows.
            userHeadImage.setOnClickListener(new UserHeadImageOnclickListener(message.getSenderId(), message.getSenderName()));
        }
        ImageView imageContent = vh.getView(R.id.iv_imageContent);
        if (imageContent != null) {
            // The click target is the message's content url, which is also what case 2 and 3 load
            // into the view.
            imageContent.setOnClickListener(new ImageContentOnClockListener(message.getcUrl()));
        }
        switch (message.getViewType()) {
            case 0:
                TextView tvContent = vh.getView(R.id.tv_content);

                // Text goes through replaceExpressions so codes like "[e3]" show as emoji images.
                tvContent.setText(replaceExpressions(message.getContent(), tvContent));
                vh.setText(R.id.tv_userName, message.getSenderName());
                break;
            case 1:
                TextView tvContent1 = vh.getView(R.id.tv_content);
                tvContent1.setText(replaceExpressions(message.getContent(), tvContent1));
                break;
            case 2:
                vh.setText(R.id.tv_userName, message.getSenderName());
                // Incoming images are only fetched when not scrolling; outgoing images in case 3
                // always load.
                if (!isScrolling()) {
                    contentImageLoader.displayImageDefaultListener(imageContent, message.getcUrl());//网络图片
                }
                break;
            case 3:
                contentImageLoader.displayImageDefaultListener(imageContent, message.getcUrl());//网络图片
                break;
            case 4:
                vh.setText(R.id.tv_content, message.getContent());
                vh.setText(R.id.tv_title, message.getTitle());
                vh.setText(R.id.tv_userName, message.getSenderName());
                LinearLayout imagePanel = vh.getView(R.id.imagePanel);
                // A push with no image ids hides the panel; getObjectId holds a comma-separated
                // list of image ids.
                if (Util.isEmpty(message.getObjectId())) {
                    imagePanel.setVisibility(View.GONE);
                    break;
                }
                // For example "a1,b2" gives two thumbnails; a value of just "" ends binding with
                // the panel left in whatever visibility it had.
                String[] urls = message.getObjectId().split(",");
                if (urls == null || urls.length == 0) {
                    break;
                } else if (urls.length == 1 && Util.isEmpty(urls[0])) {
                    break;
                }
                imagePanel.setVisibility(View.VISIBLE);
                // 如果地址显示改变，则重新添加图片
                String tag = (String) imagePanel.getTag();
                if (tag != null && tag.equals(message.getUid())) {
                    break;
                }
                imagePanel.setTag(message.getUid());
                imagePanel.removeAllViews();
                for (String url : urls) {
                    // An empty entry, as in "a1,,b2", ends the loop, so ids after it are not
                    // shown.
                    if (Util.isEmpty(url)) {
                        break;
                    }
                    ImageView image = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each id becomes a wrap-content ImageView with a 10px margin; the loader
                    // fetches the full url from ResBox while the click opens the zoom view with
                    // the raw id.
                    params.setMargins(10, 10, 10, 10);
                    image.setLayoutParams(params);
                    imagePanel.addView(image);
                    imagePanelLoader.displayImageDefaultListener(image, ResBox.getInstance().getImageUrl(url));
                    image.setOnClickListener(new ImageContentOnClockListener(url));
                }
                break;
            case 5:
                vh.setText(R.id.tv_content, message.getContent());
                vh.setText(R.id.tv_title, message.getTitle());
                vh.setText(R.id.tv_userName, message.getSenderName());
                break;
            // Incoming voice row: content is expected as "something:seconds", which sets both the
            // bubble width and the seconds label.
            case 6:
                ImageView userContent = vh.getView(R.id.tv_content);
                adjustVoiceWidth(userContent, message);
                userContent.setOnClickListener(new RecordOnclickListener(message));
                userContent.setImageResource(R.drawable.voice_a_left);
                TextView playTimeLeft = vh.getView(R.id.play_time_left);
                // Incoming rows put the quote mark after the number, giving for example 12".
                String playTime1 = voiceSeconds + "\"";
                playTimeLeft.setText(playTime1);
                break;
            case 7:
                ImageView myContent = vh.getView(R.id.tv_content);
                adjustVoiceWidth(myContent, message);
                myContent.setOnClickListener(new RecordOnclickListener(message));
                myContent.setImageResource(R.drawable.voice_a_right);
                TextView playTimeRight = vh.getView(R.id.play_time_right);
                // Outgoing rows put the quote mark before the number, giving for example "12.
                String playTime2 = "\"" + voiceSeconds;
                playTimeRight.setText(playTime2);
                break;
        }
    }

    /**
     * Three cases on click: nothing playing starts this clip; a click on the clip already tracked
     * stops it if it is playing or restarts it if not; a click on another clip resets the old icon
     * and starts the new one.
     */
    public class RecordOnclickListener implements View.OnClickListener {
        private ChatMessage message = null;

        public RecordOnclickListener(ChatMessage message) {
            this.message = message;

        }

        @Override
        public void onClick(View v) {
            int viewType = message.getViewType();
            if (playingView == null) {
                playingView = (ImageView) v;
                playingViewType = viewType;
                if (viewType == 6) {
                    playingView.setImageResource(R.drawable.down_voice_list_left);
                } else if (viewType == 7) {
                    playingView.setImageResource(R.drawable.down_voice_list_right);
                }
                // The down_voice_list drawables are used as AnimationDrawable, so the cast and
                // start make the icon animate while the clip plays.
                AnimationDrawable d = (AnimationDrawable) playingView.getDrawable();
                d.start();
                RecordPlayer.play(message.getcUrl(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the player is released, the idle icon restored by the
                        // stored type, and playingView cleared so the next click takes the first
                        // branch.
                        RecordPlayer.release();
                        if (playingViewType == 6) {
                            playingView.setImageResource(R.drawable.voice_a_left);
                        } else if (playingViewType == 7) {
                            playingView.setImageResource(R.drawable.voice_a_right);
                        }
                        playingView = null;
                    }
                });
            } else {
                // Clips are compared by message content, which is the tag set at the end of
                // onClick.
                String playingContent = (String) playingView.getTag();
                if (playingContent != null && playingContent.equals(message.getContent())) {
                    // Stopping here restores the idle icon and releases the player but leaves
                    // playingView set, so the next click on it goes back to this branch and, with
                    // nothing playing, restarts it.
                    if (RecordPlayer.isPlaying()) {
                        if (viewType == 6) {
                            playingView.setImageResource(R.drawable.voice_a_left);
                        } else if (viewType == 7) {
                            playingView.setImageResource(R.drawable.voice_a_right);
                        }
                        RecordPlayer.release();
                    } else {
                        if (viewType == 6) {
                            playingView.setImageResource(R.drawable.down_voice_list_left);
                        } else if (viewType == 7) {
                            playingView.setImageResource(R.drawable.down_voice_list_right);
                        }
                        AnimationDrawable d = (AnimationDrawable) playingView.getDrawable();
                        d.start();
                        RecordPlayer.play(message.getcUrl(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                RecordPlayer.release();
                                if (playingViewType == 6) {
                                    playingView.setImageResource(R.drawable.voice_a_left);
                                } else if (playingViewType == 7) {
                                    playingView.setImageResource(R.drawable.voice_a_right);
                                }
                                playingView = null;
                            }
                        });
                    }
                } else {
                    // The old clip's icon is reset using its own stored type before playingView
                    // and playingViewType move to the clicked view.
                    if (playingViewType == 6) {
                        playingView.setImageResource(R.drawable.voice_a_left);
                    } else if (playingViewType == 7) {
                        playingView.setImageResource(R.drawable.voice_a_right);
                    }
                    playingView = (ImageView) v;
                    playingViewType = viewType;
                    if (viewType == 6) {
                        playingView.setImageResource(R.drawable.down_voice_list_left);
                    } else if (viewType == 7) {
                        playingView.setImageResource(R.drawable.down_voice_list_right);
                    }
                    AnimationDrawable d = (AnimationDrawable) playingView.getDrawable();
                    d.start();
                    RecordPlayer.play(message.getcUrl(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            RecordPlayer.release();
                            if (playingViewType == 6) {
                                playingView.setImageResource(R.drawable.voice_a_left);
                            } else if (playingViewType == 7) {
                                playingView.setImageResource(R.drawable.voice_a_right);
                            }
                            playingView = null;
                        }
                    });
                }
            }
            // Tags whichever view is now tracked with this message's content; in all three
            // branches that is the clicked view.
            playingView.setTag(message.getContent());
        }
    }

    /**
     * Sets voiceSeconds from the part after the first colon of the content and sizes the bubble; a
     * content without a colon leaves both the width and voiceSeconds unchanged, and parse failures
     * are only printed.
     */
    private void adjustVoiceWidth(View userContent, ChatMessage message) {
        try {
            String[] split = message.getContent().split(":");
            if (split.length >= 2) {
                voiceSeconds = Integer.parseInt(split[1]);
                Point point = DisplayUtil.getScreenSize(context);
                ViewGroup.LayoutParams layoutParams = userContent.getLayoutParams();
                // Width is 20% of the screen width plus up to 40% more in proportion to seconds
                // over 60: on a 1080px screen a 30s clip gives 216 + 0.5 × 432 = 432px and a 60s
                // clip 648px; clips longer than 60s grow wider still.
                int width = (int) (point.x * 0.2F + (voiceSeconds / 60f) * (point.x * 0.4F));
                layoutParams.width = width;
                userContent.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the text in a SpannableString and covers each code with an ImageSpan, so the
     * characters stay in the text but render as the emoji; the TextView argument is not read here.
     */
    private SpannableString replaceExpressions(String content, TextView tvContent) {
        SpannableString spannableString = SpannableString.valueOf(content);
        Matcher emojiMatcher = expressionPattern.matcher(spannableString);
        while (emojiMatcher.find()) {
            String emojiName = emojiMatcher.group(0);
            int start = emojiMatcher.start();
            int len = emojiMatcher.end() - start;
            if (len < 8) {
                // The looked-up resource id is used only when it is neither -1 nor 0; any other
                // code stays as plain text.
                int emojiId = expressionUtil.getExpressionId(emojiName);
                if (-1 != emojiId) {
                    if (0 != emojiId) {
                        Drawable drawable = context.getResources().getDrawable(emojiId);
                        // Bounds must be set before the drawable is spanned, or the span has no
                        // size; emojiSize keeps every emoji the same square size.
                        drawable.setBounds(0, 0, emojiSize, emojiSize);
                        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        // The span covers exactly the matched characters, for example 4 characters
                        // starting at the bracket for "[e7]".
                        spannableString.setSpan(imageSpan, start, start + len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        return spannableString;
    }

    /**
     * Opens ZoomImageActivity with the url captured when the view was bound, passed under the
     * "url" extra.
     */
    private class ImageContentOnClockListener implements View.OnClickListener {
        String url = null;

        private ImageContentOnClockListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, ZoomImageActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Opens UserInfoActivity for the sender captured at bind time, passing id and name under the
     * KEY_USER_ID and KEY_USER_NAME extras.
     */
    private class UserHeadImageOnclickListener implements View.OnClickListener {
        private String userName;
        private String userId;

        public UserHeadImageOnclickListener(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("KEY_USER_ID", userId);
            intent.putExtra("KEY_USER_NAME", userName);
            context.startActivity(intent);
        }
    }
}
