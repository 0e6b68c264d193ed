/*
 * Shows a fixed list of drawable ids as image items in a RecyclerView and reports item clicks with
 * the item's position. The position travels through the item view's tag: bindItemHolder stores it
 * and the click listener, set once in createItemHolder, reads it back. A recycled view therefore
 * reports the position it was last bound to.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennorix.psdapp.R;

import java.util.ArrayList;
import java.util.List;

public class PuzzleGameAdapter extends RecyclerView.Adapter {

    private OnRecycleViewItemClickListener listener;
    private List<Integer> itemIds = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes every holder through createItemHolder,
        // which returns a MyViewHoler.
        bindItemHolder((MyViewHoler) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    private Context context;

    /**
     * Copies the array into itemIds, so later changes to the array do not reach the adapter. Each
     * entry must be a drawable resource id.
     */
    public PuzzleGameAdapter(Context context, int[] drawables) {
        this.context = context;
        for (int i = 0; i < drawables.length; i++) {
            itemIds.add(drawables[i]);
        }
    }

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    public MyViewHoler createItemHolder(ViewGroup parent, int viewType) {
        //设置布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_puzzle_game, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Clicks made before a listener is set are ignored.
                    listener.onItemClick2(view, (Integer) view.getTag());
                }
            }
        });
        return new MyViewHoler(view);
    }

    public void bindItemHolder(MyViewHoler holder, int position) {
        // The drawable is set as the view's background, not as its image source.
        holder.imageView.setBackgroundResource(itemIds.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return itemIds.size();
    }

    class MyViewHoler extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public MyViewHoler(View itemView) {
            super(itemView);
            //初始化控件
            imageView = (ImageView) itemView.findViewById(R.id.iv_puzzle_game_img);

        }
    }

    public interface OnRecycleViewItemClickListener {
        void onItemClick2(View view, int position);
    }
}
