/*
 * Deprecated adapter that lists SljcInfo title and content rows, followed by one extra footer row
 * for loading more. getItemCount adds one to the list size, and position lastIndex+1 is the footer
 * under view type FOO. getItemViewType, onCreateViewHolder and onBindViewHolder therefore all
 * depend on lastIndex staying equal to size minus one. startFooterAnim and stopFooterAnim only set
 * flags and rebind the footer, and the bind step starts or clears its spinning image.
 * isGetAllDataOver hides the footer the next time it is bound.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.SljcInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

@Deprecated
public class RvSlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the footer, chosen to differ from the default type 0 that
     * super.getItemViewType returns for data rows.
     */
    private static final int FOO=22;

    private Context context;
    private List<SljcInfo> list;

    private OnRvItemNormalListener itemClickListener;

    private int lastIndex;

    /**
     * Marks a pending change to the footer animation; start and stop set it, and the bind that
     * clears the animation resets it.
     */
    private boolean isFooterAnim=false;

    /**
     * Chooses between starting (true) and clearing (false) the spin when isFooterAnim is set.
     */
    private boolean isShowAnim=false;

    /**
     * Read only in the footer bind, so it takes effect when the footer is next bound.
     */
    private boolean isAllDataOver=false;

    public RvSlAdapter(Context context, List<SljcInfo> list) {
        this.context = context;
        this.list = list;
        lastIndex=this.list.size()-1;
    }

    /**
     * The change range is one longer than the insert so it also covers the footer, which moves
     * down. Example: 10 rows with the footer at 10; appending 4 inserts 10..13, changes 10..14
     * with the footer now at 14, and sets lastIndex to 13.
     */
    public void addFooterList(List<SljcInfo> list) {
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One slot beyond the data is reserved for the footer, so even an empty list shows one
        // row.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Footer detection relies on lastIndex; for an empty list lastIndex is -1 and the footer
        // is position 0.
        if (position==lastIndex+1){
            return FOO;
        }
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean isGetAllDataOver){
        this.isAllDataOver=isGetAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position==lastIndex+1){
            MyFooterView footerView= (MyFooterView) holder;
            final View itemView = footerView.itemView;
            // The listener is called without a null check, so setOnRvItemClickListener must be
            // called before the footer can be tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onFooterClick();
                }
            });
            // When isFooterAnim is false the bind does not touch the animation, so a spin that is
            // already running keeps going across rebinds until a stop is requested.
            if (isFooterAnim){
                if (isShowAnim){
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(rotateAnim);
                }else {
                    footerView.iv_pb_footer.clearAnimation();
                    // Resetting the flag after clearing keeps later binds from clearing again.
                    isFooterAnim=false;
                }
            }

            if (isAllDataOver){
                // INVISIBLE hides the footer but keeps its space in the layout.
                itemView.setVisibility(View.INVISIBLE);
            }
        }else{
            MyViewHolder myViewHolder= (MyViewHolder) holder;
            // Only the title and content are bound; the holder's other views keep whatever the
            // layout or a previous bind left in them.
            SljcInfo slInfo = list.get(position);
            myViewHolder.tv_sl_title.setText(slInfo.title);
            myViewHolder.tv_sl_content.setText(slInfo.content);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOO==viewType){
            View footerView=LayoutInflater.from(context).inflate(R.layout.item_footer,parent,false);
            return new MyFooterView(footerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_siliang_list, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }


    /**
     * Sets the spin flags, then rebinds just the footer position so onBindViewHolder starts the
     * rotation.
     */
    public void startFooterAnim(){
        this.isFooterAnim=true;
        this.isShowAnim=true;
        notifyItemChanged(lastIndex+1);
    }


    /**
     * Leaves isFooterAnim true so the footer bind takes the clear-animation branch.
     */
    public void stopFooterAnim(){
        this.isFooterAnim=true;
        this.isShowAnim=false;
        notifyItemChanged(lastIndex+1);
    }


    /**
     * Replaces the list reference and recomputes lastIndex before the full refresh, so the footer
     * position matches the new size.
     */
    public void updateList(List<SljcInfo> list){
        this.list=list;
        lastIndex=this.list.size()-1;
        notifyDataSetChanged();
    }


    /**
     * Looks up six views from item_siliang_list, of which onBindViewHolder sets only the title and
     * content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_sl_head;
        ImageView iv_sl_bg;
        TextView tv_sl_title;
        TextView tv_sl_content;
        TextView tv_sl_name;
        TextView tv_sl_see;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_sl_title = (TextView) itemView.findViewById(R.id.tv_sl_title);
            tv_sl_content = (TextView) itemView.findViewById(R.id.tv_sl_content);
            tv_sl_name= (TextView) itemView.findViewById(R.id.tv_sl_name);
            iv_sl_head = (ImageView) itemView.findViewById(R.id.iv_sl_head);
            iv_sl_bg = (ImageView) itemView.findViewById(R.id.iv_sl_bg);
            tv_sl_see = (TextView) itemView.findViewById(R.id.tv_sl_see);
        }

    }


    class MyFooterView extends RecyclerView.ViewHolder{

        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer= (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

}
