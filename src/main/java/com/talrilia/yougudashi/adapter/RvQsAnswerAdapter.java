/*
 * Lists answers with the answerer's name, date, heard and like counts, descriptions, recording
 * length and avatar, followed by one load-more footer row at lastIndex + 1. Full binds set up each
 * row. Small visual updates go through notifyItemChanged with a payload, which the three-argument
 * onBindViewHolder turns into targeted work: starting or stopping the footer spinner, starting or
 * stopping the audio wave on the row in audioPosition, or playing a like animation on the row in
 * zanPosition. That payload bind uses up and resets the flags and positions these calls set.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.AskQuestionInfo;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

@Deprecated
public class RvQsAnswerAdapter extends RecyclerView.Adapter{
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<AskQuestionInfo.Data> list;
    private OnRvItemClickListener mOnItemClickListener;
    private OnRvItemInnerClickListener mOnInnerClickListener;
    private OnRvFooterClickListener mOnFooterClickListener;

    private int lastIndex;
    /**
     * The values -1 and -2 match no row, so no payload bind acts on a row until a position is
     * stored; the different values also keep the two fields from matching each other.
     */
    private int audioPosition=-1;
    private int zanPosition=-2;
    private boolean isFooterAnim=false;
    private boolean isShowAnim=false;
    private boolean isAllDataOver=false;
    /**
     * isWaveAnim marks that a wave change is pending for audioPosition; isWaveStart picks whether
     * that change starts or stops it.
     */
    private boolean isWaveAnim=false;
    private boolean isWaveStart=false;


    public RvQsAnswerAdapter(Context context, List<AskQuestionInfo.Data> list) {
        this.context = context;
        this.list = list;
        // Last data index; the footer sits at lastIndex + 1, and every list change must keep this
        // equal to list.size() - 1.
        this.lastIndex=list.size()-1;
    }

    /**
     * 加载更多：追加到列表末尾
     */
    public void addFooterList(List<AskQuestionInfo.Data> list) {
        // Announces the insert where the footer was and rebinds the new rows plus the footer. With
        // 4 rows and 3 added, the insert is at 4 for 3 and the change covers 4 to 7, with the
        // footer now at 7 and lastIndex 6.
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size()-1;
    }

    @Override
    public int getItemCount() {
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==lastIndex+1){
            return FOOTER_TYPE;

        }else{
            return super.getItemViewType(position);
        }
    }

    public void isGetAllDataOver(boolean isAllDataOver){
        this.isAllDataOver=isAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position==lastIndex+1){
            //底部加载更多
            MyFooterViewHolder myFooterViewHolder = (MyFooterViewHolder) holder;
            View itemView = myFooterViewHolder.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // There is no null check here, so setOnRvFooterClickListener must be called
                   // before the footer can be tapped.
                   mOnFooterClickListener.onFooterClick();
                }
            });
            // INVISIBLE keeps the footer's space; this full bind leaves the spinner alone, since
            // the payload bind handles it.
            if (isAllDataOver){
                itemView.setVisibility(View.INVISIBLE);
            }
        }else{
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            AskQuestionInfo.Data data = list.get(position);
            myViewHolder.tv_qqa_name.setText(data.TrueName);
            myViewHolder.tv_qqa_date.setText(data.RegTime);
            myViewHolder.tv_qqa_hear.setText(String.valueOf(data.HeardCount));
            myViewHolder.tv_qqa_zan.setText(String.valueOf(data.ClickCount));
            myViewHolder.tv_qqa_sign.setText(data.UserDesc);
            myViewHolder.tv_qqa_length.setText(data.RecordTime);
            myViewHolder.tv_qqa_info.setText(data.AnswerDesc);
            ImageView iv_qqa_pic = myViewHolder.iv_qqa_pic;
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, iv_qqa_pic, options);
            final View view = myViewHolder.itemView;
            // Captured at bind time and reported by both tap handlers.
            final int posit = myViewHolder.getLayoutPosition();
            final TextView tvAudio=myViewHolder.tv_qqa_audio;
            final TextView tv_qqa_zan = myViewHolder.tv_qqa_zan;
            // An IsClick above zero shows the like control as selected; both states are set
            // because holders are reused.
            if (data.IsClick>0){
                tv_qqa_zan.setSelected(true);
            }else{
                tv_qqa_zan.setSelected(false);
            }

            // The audio handler is attached under the item listener's check but calls the inner
            // listener. Both listeners must be set before rows bind for the audio text to be
            // tapped without error.
            if(mOnItemClickListener!=null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(view, posit);
                    }
                });
                tvAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnInnerClickListener.onItemInnerClick(tvAudio,posit);
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Without a payload this falls back to the full bind.
        if(null==payloads||payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            // Payload binds change only animations and the like count, leaving the rest of the row
            // as the last full bind left it.
            if (position==lastIndex+1){
                MyFooterViewHolder myFooterViewHolder = (MyFooterViewHolder) holder;
                final View iv_pb_footer = myFooterViewHolder.iv_pb_footer;
                // Stopping resets isFooterAnim, so later payload binds of the footer do nothing to
                // the spinner.
                if(isFooterAnim){
                    if(isShowAnim){
                        iv_pb_footer.startAnimation(Utils.createRotateAnim());
                    }else{
                        iv_pb_footer.clearAnimation();
                        isFooterAnim=false;

                    }
                }
            }else{
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                final View view_qqa_wave = myViewHolder.view_qqa_wave;
                final TextView tv_qqa_zan = myViewHolder.tv_qqa_zan;
                // Only the row stored in audioPosition reacts, so stopWaveAnim must be given that
                // same row. Its view_qqa_wave background must be an AnimationDrawable or the cast
                // throws.
                if (position==audioPosition){
                    if (isWaveAnim){
                        if (isWaveStart) {
                            AnimationDrawable drawable = (AnimationDrawable) view_qqa_wave.getBackground();
                            drawable.start();
                        }else {
                            AnimationDrawable drawable = (AnimationDrawable) view_qqa_wave.getBackground();
                            drawable.stop();
                            // Stopping releases the row: audioPosition returns to -1 and the
                            // pending flag clears.
                            audioPosition=-1;
                            isWaveAnim=false;
                        }
                    }
                }else if (position==zanPosition){
                    // Adds one to the stored count and writes it back to the item, so later full
                    // binds show the new total. It then resets zanPosition so repeat payloads do
                    // not count the like again.
                    tv_qqa_zan.startAnimation(Utils.createScaleAnim());
                    AskQuestionInfo.Data data = list.get(position);
                    int clickCount =data.ClickCount+1;
                    tv_qqa_zan.setText(String.valueOf(clickCount));
                    data.ClickCount=clickCount;
                    zanPosition=-2;
                }
            }


        }
    }

    /**
     * 开始播放动画
     */
    public void startWaveAnim(int audioPosition){
        // Stores the row, marks a pending start and sends a payload bind for that row.
        this.audioPosition=audioPosition;
        isWaveAnim=true;
        isWaveStart=true;
        notifyItemChanged(audioPosition,true);
    }

    /**
     * 结束播放动画
     */
    public void stopWaveAnim(int position){
        // Leaves audioPosition as it is; the payload bind stops the wave only if position matches
        // it, and then clears it.
        isWaveAnim=true;
        isWaveStart=false;
        notifyItemChanged(position,true);
    }

    /**
     * 开始动画
     */
    public void startFooterAnim(){
        isFooterAnim=true;
        isShowAnim=true;
        // The true payload routes this through the payload bind, where the spinner is started.
        notifyItemChanged(lastIndex+1,true);
    }

    /**
     * 停止动画
     */
    public void stopFooterAnim(){
        // isFooterAnim stays true so the payload bind acts; isShowAnim false makes it clear the
        // animation.
        isFooterAnim=true;
        isShowAnim=false;
        notifyItemChanged(lastIndex+1,true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ques_answer, parent, false);
            return new MyViewHolder(view);
        }
    }



    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_qqa_name;
        TextView tv_qqa_sign;
        TextView tv_qqa_info;
        TextView tv_qqa_date;
        TextView tv_qqa_hear;
        TextView tv_qqa_zan;
        TextView tv_qqa_length;
        TextView tv_qqa_audio;
        ImageView iv_qqa_pic;
        View view_qqa_wave;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_qqa_name = (TextView) itemView.findViewById(R.id.tv_qqa_name);
            tv_qqa_sign = (TextView) itemView.findViewById(R.id.tv_qqa_sign);
            tv_qqa_info = (TextView) itemView.findViewById(R.id.tv_qqa_info);
            tv_qqa_date = (TextView) itemView.findViewById(R.id.tv_qqa_date);
            tv_qqa_hear = (TextView) itemView.findViewById(R.id.tv_qqa_hear);
            tv_qqa_zan = (TextView) itemView.findViewById(R.id.tv_qqa_zan);
            tv_qqa_length = (TextView) itemView.findViewById(R.id.tv_qqa_length);
            tv_qqa_audio = (TextView) itemView.findViewById(R.id.tv_qqa_audio);
            iv_qqa_pic = (ImageView) itemView.findViewById(R.id.iv_qqa_pic);
            view_qqa_wave=itemView.findViewById(R.id.view_qqa_wave);
        }
    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_pb_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            this.iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    public interface OnRvItemClickListener{
        void onItemClick(View v, int position);
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener){
        this.mOnItemClickListener = onRvItemClickListener;
    }

    public interface OnRvFooterClickListener{
        void onFooterClick();
    }

    public void setOnRvFooterClickListener(OnRvFooterClickListener onFooterClickListener){
        this.mOnFooterClickListener = onFooterClickListener;
    }

    public void setOnRvItemInnerClickListener(OnRvItemInnerClickListener onRvItemInnerClickListener){
        this.mOnInnerClickListener = onRvItemInnerClickListener;
    }


    /**
     * Takes the caller's list as the backing list, resets lastIndex to its last index and redraws
     * all rows.
     */
    public void updateList(List<AskQuestionInfo.Data> list){
        this.list = list;
        lastIndex = this.list.size()-1;
        notifyDataSetChanged();
    }


    public interface OnRvItemInnerClickListener{
        void onItemInnerClick(View v, int position);
    }
}
