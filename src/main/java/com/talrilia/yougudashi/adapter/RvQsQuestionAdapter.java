/*
 * Binds question-and-answer entries into a RecyclerView and adds one footer row after the last
 * entry that shows load-more progress or an end-of-data message. A full bind fills each row from
 * its data (names, role badges, avatars, date, like count, audio bubble, text answer). It wires
 * per-view click handlers to the injected listeners only when the stored login flag is set;
 * otherwise a row tap shows a login prompt. Partial updates use notifyItemChanged with a payload:
 * callers first store a target row in audioStartPosition, audioStopPosition or zanPosition (plus
 * flags), and the payload bind updates the matching row and resets that field to its sentinel.
 * lastIndex must track list.size() - 1 after every list change, because the footer position is
 * derived from it.
 */
package com.talrilia.yougudashi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.AskQuestionInfo;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.impl.OnRvItemOptionClickListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.CenteredImageSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RvQsQuestionAdapter extends RecyclerView.Adapter {

	/**
	 * Differs from the default view type 0 returned by super.getItemViewType, so
	 * onCreateViewHolder can tell the footer from data rows.
	 */
	private static final int FOOTER_TYPE = 22;

	private Context context;
	private List<AskQuestionInfo.Data> list;
	private OnRvItemFiveListener itemClickListener;
	private OnRvItemOptionClickListener itemOptionListener;

	/**
	 * These sentinels match no adapter position, so a payload bind leaves a row alone unless a
	 * caller has just set one of them; the three values differ so the branches never collide.
	 */
	private int audioStartPosition = -1;
	private int audioStopPosition = -2;
	private int zanPosition = -11;

	private int userRole;
	/**
	 * Compared with AnsUserID and QueUserID to pick the audio bubble style and to show the options
	 * button; falls back to user_name when t_user_name is empty.
	 */
	private String userId;
	/**
	 * Index of the last data row; the footer sits at lastIndex + 1, which equals list.size(). An
	 * empty list gives -1, so the footer is position 0.
	 */
	private int lastIndex;
	/**
	 * Read only in the constructor; updateList re-reads userRole but not this flag.
	 */
	private boolean isUserLogin = false;
	/**
	 * isFooterAnim marks that the next footer bind should change the spinner animation, and
	 * isShowAnim chooses start or clear; only the clear path resets isFooterAnim.
	 */
	private boolean isFooterAnim = false;
	private boolean isShowAnim = false;
	private boolean isAllDataOver = false;
	private boolean isWaveAnim = false;
	private boolean isWaveStart = false;
	private boolean isBuffer = false;
	private boolean isStartBuffer = false;
	/**
	 * Allows one like request at a time; both upload callbacks set it back to true.
	 */
	private boolean isZanClickable = true;
	private boolean isRefreshZan = false;
	private boolean isRefreshAudioHear = false;

	private String stringAudio;

	public RvQsQuestionAdapter(Context context, List<AskQuestionInfo.Data> list) {
		this.context = context;
		this.list = list;

		// Example: 10 entries give lastIndex 9, the footer at position 10 and an item count of 11.
		lastIndex = list.size() - 1;
		userRole = SPUtil.getInt(context, "user_role");
		String uId = SPUtil.getString(context, "t_user_name", "");
		userId = TextUtils.isEmpty(uId) ? SPUtil
				.getString(context, "user_name") : uId;
		isUserLogin = SPUtil.getBoolean(context, "user_is_login", false);
	}

	/* --------------------------一个通用刷新单条数据的接口------------------------- */
	public void refreshSingle(int position, boolean isRefreshZan,
			boolean isRefreshAudioHear) {
		// zanPosition is the target row for both the like refresh and the heard-count refresh; the
		// flags decide which one the payload bind runs.
		zanPosition = position;
		this.isRefreshZan = isRefreshZan;
		this.isRefreshAudioHear = isRefreshAudioHear;
		// The non-null payload routes the bind to the three-argument onBindViewHolder, so only the
		// flagged part of the row changes.
		notifyItemChanged(position, true);
	}

	/* --------------------------一个通用刷新单条数据的接口------------------------- */

	public void addFooterList(List<AskQuestionInfo.Data> newList) {
		// Inserts start at the old footer position. Example: 10 entries plus 5 new ones insert at
		// 10..14, and the change range 10..15 also covers the footer, which moves to 15.
		list.addAll(newList);
		notifyItemRangeInserted(lastIndex + 1, newList.size());
		notifyItemRangeChanged(lastIndex + 1, newList.size() + 1);
		// Must follow the notify calls, which rely on the old lastIndex.
		lastIndex = list.size() - 1;
	}

	@Override
	public int getItemCount() {
		// One extra row for the footer.
		return list.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Footer whenever the position equals list.size().
		if (position == lastIndex + 1) {// 最后一条为footer
			return FOOTER_TYPE;
		}
		return super.getItemViewType(position);
	}

	public void isGetAllDataOver(boolean isDataOver) {
		isAllDataOver = isDataOver;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (position == lastIndex + 1) {
			final MyFooterViewHolder viewHolder = (MyFooterViewHolder) holder;
			final View footerView = viewHolder.itemView;
			final View mPb = viewHolder.iv_pb_footer;
			// The footer tap goes to itemClickListener, so it must be set through
			// setOnItemClickListener before the footer can be tapped.
			footerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					itemClickListener.onFooterClick();
				}
			});
			// The animation changes only when a start or stop call flagged it; after a start the
			// flag stays set, so later footer binds restart the rotation until stopFooterAnim.
			if (isFooterAnim) {
				if (isShowAnim) {
					mPb.startAnimation(Utils.createRotateAnim());
				} else {
					mPb.clearAnimation();
					isFooterAnim = false;
				}
			}
			// Reset to visible first because a recycled footer may have been hidden by an earlier
			// bind.
			footerView.setVisibility(View.VISIBLE);
			if (isAllDataOver) {
				// With no more data and an empty list, the whole footer is hidden; otherwise the
				// spinner hides and the end text shows.
				if (lastIndex < 0) {
					footerView.setVisibility(View.GONE);
				} else {
					viewHolder.iv_pb_footer.setVisibility(View.GONE);
					viewHolder.tv_item_footer.setText("没有更多数据啦！！！");
				}
			} else {
				viewHolder.iv_pb_footer.setVisibility(View.VISIBLE);
				// Restores the layout text captured when the holder was created, undoing an
				// earlier end message.
				viewHolder.tv_item_footer.setText(viewHolder.defaultFooterText);
			}
		} else {
			AskQuestionInfo.Data data = list.get(position);
			final MyViewHolder viewHolder = (MyViewHolder) holder;

			String dateNum = String.valueOf(data.ClickCount);
			viewHolder.tv_qq_zan.setText(dateNum);
			String date = data.RegTime;
			String dateStr = Utils.simpleDateStyle(date);
			viewHolder.tv_qq_date.setText(dateStr);
			// The placeholder character at index 0 is covered by the image span, so the
			// question-mark icon comes before the space and the question text.
			SpannableStringBuilder attr = new SpannableStringBuilder("1");
			CenteredImageSpan dr = new CenteredImageSpan(context, R.drawable.icon_question_mark);
			attr.setSpan(dr, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			attr.append(" ");
			attr.append(data.QuestionContent);
			viewHolder.tv_qq_title.setText(attr);

			// Falls back to the asker's user id when the real name is empty; the answerer name
			// below does the same.
			String quesName = TextUtils.isEmpty(data.QueTrueName) ? data.QueUserID
					: data.QueTrueName;
			viewHolder.tv_qq_ques_name.setText(quesName);
			int quesRole = data.QueRoleID;
			int quesRes = R.drawable.icon_user_role0;
			// Roles 1 and 2 get their own badge; any other value keeps the role0 badge.
			switch (quesRole) {
			case 1:
				quesRes = R.drawable.icon_user_role1;
				break;
			case 2:
				quesRes = R.drawable.icon_user_role2;
				break;
			}
			viewHolder.iv_qq_ques_user_tag.setImageResource(quesRes);

			String ansName = TextUtils.isEmpty(data.TrueName) ? data.AnsUserID
					: data.TrueName;
			viewHolder.tv_qq_ans_name.setText(ansName);
			int ansTag = R.drawable.icon_user_type_niu;
			int type = data.UserType;
			// User types 1 and 2 set a badge; any other type clears the image so a recycled holder
			// does not keep an earlier badge.
			switch (type) {
			case 1:
				ansTag = R.drawable.icon_user_type_niu;
				viewHolder.iv_qq_ans_user_tag.setImageResource(ansTag);
				break;
			case 2:
				ansTag = R.drawable.icon_user_type_shi;
				viewHolder.iv_qq_ans_user_tag.setImageResource(ansTag);
				break;
			default:
				viewHolder.iv_qq_ans_user_tag.setImageBitmap(null);
				break;
			}
			final ImageView quesIv = viewHolder.iv_qq_ques_pic;
			final ImageView ansIv = viewHolder.iv_qq_ans_pic;
			final DisplayImageOptions options = ImageLoadCacheUtil
					.getPortraitOptions(360);
			ImageLoadCacheUtil.displayPicture(data.QueUserImage, quesIv, options);
			ImageLoadCacheUtil.displayPicture(data.UserImage, ansIv, options);

			// Every click listener below reports this position as it was at bind time; the
			// range-changed notifications in addFooterList and removeAnyItem rebind later rows so
			// it is refreshed after inserts and removals.
			final int index = viewHolder.getLayoutPosition();
			final View itemView = viewHolder.itemView;
			final TextView textZan = viewHolder.tv_qq_zan;
			final ImageView iv_qq_opt = viewHolder.iv_qq_opt;
			final TextView tv_qq_ans_content = viewHolder.tv_qq_ans_content;
			final LinearLayout ll_qq_audio = viewHolder.ll_qq_audio;
			final LinearLayout ll_qq_audio_all = viewHolder.ll_qq_audio_all;
			final TextView tv_qq_audio = viewHolder.tv_qq_audio;
			final TextView tv_qq_hear = viewHolder.tv_qq_hear;
			/* 音频------------------------------------- */
			if (TextUtils.isEmpty(data.AnswerRecord)) {
				// Without a recording, both the audio bubble and the heard count are hidden.
				ll_qq_audio_all.setVisibility(View.GONE);
				tv_qq_hear.setVisibility(View.GONE);
			} else {
				ll_qq_audio_all.setVisibility(View.VISIBLE);
				tv_qq_hear.setVisibility(View.VISIBLE);
				tv_qq_hear.setText("听过\u2000" + data.HeardCount);
				viewHolder.tv_qq_length.setText(data.RecordTime);
				int isListen = data.IsListen;
				// IsListen 0 picks the bubble by the viewer's relation to the entry: the answerer,
				// then the asker, then anyone else; any nonzero value shows the gray listened
				// state.
				if (isListen == 0) {
					if (userId.equals(data.AnsUserID)) {
						ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_yellow);
						tv_qq_audio.setText("我的回答");
					} else if (userId.equals(data.QueUserID)) {
						ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_purple);
						tv_qq_audio.setText("免费收听");
					} else {
						tv_qq_audio.setText("我要偷偷听");
						ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_red);
					}
				} else {
					ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_gray);
					tv_qq_audio.setText("已听过");
				}
			}

			/* 文字内容------------------------------------- */
			if (TextUtils.isEmpty(data.AnswerDesc)) {
				tv_qq_ans_content.setVisibility(View.GONE);
			} else {
				tv_qq_ans_content.setVisibility(View.VISIBLE);
				// Two full-width spaces serve as a first-line indent.
				tv_qq_ans_content.setText("　　" + data.AnswerDesc);
			}
			/* 赞------------------------------------ */
			if (data.IsClick > 0) {
				// The selected state mirrors IsClick; the like click reads it back to tell the
				// listener whether the like is already set.
				textZan.setSelected(true);
			} else {
				textZan.setSelected(false);
			}
			/* item点击------------------------------------- */
			if (isUserLogin) {
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(itemView, index);
					}
				});

				/* （ll_qq_audio）item音频点击------------------------------------- */
				ll_qq_audio.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemClickListener.onInnerViewClick(index);
					}
				});

				/* item里点赞点击------------------------------------- */
				textZan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean selected = textZan.isSelected();
						itemClickListener.onInnerZanClick(textZan, index,
								selected);
					}
				});
				/* item里头像点击------------------------------------- */
				ansIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemClickListener.onInnerPicClick(index);
					}
				});

				/* 自己的回答才显示操作按钮------------------------------------- */
				if (userId.equals(data.AnsUserID)) {
					iv_qq_opt.setVisibility(View.VISIBLE);
					iv_qq_opt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							itemOptionListener.onItemOptionClick(iv_qq_opt, index);
						}
					});
				} else {
					iv_qq_opt.setVisibility(View.GONE);
				}

			} else {
				// This path casts context to Activity, so the adapter must be built with an
				// Activity when users are not logged in.
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Utils.showLoginSnackBar((Activity) context);
					}
				});
			}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
			List payloads) {
		// A bind without payloads falls back to the full bind.
		if (payloads == null || payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			// The cast assumes payload notifications only target data rows, never the footer.
			MyViewHolder viewHolder = (MyViewHolder) holder;
			// The fields are checked in order start, stop, then like or heard; each matching
			// branch resets its field so a later rebind of that row does nothing extra.
			if (position == audioStartPosition) {
				final View viewWave = viewHolder.view_qq_wave;
				TextView tv_audio = viewHolder.tv_qq_audio;
				// The wave view's background must be an AnimationDrawable for this cast to work.
				AnimationDrawable frameAnim = (AnimationDrawable) viewWave
						.getBackground();
				frameAnim.start();
				tv_audio.setText("正在播放");

				audioStartPosition = -1;
			} else if (position == audioStopPosition) {
				final View viewEnd = viewHolder.view_qq_wave;
				final LinearLayout linear_qq_audio = viewHolder.ll_qq_audio;
				final TextView tv_qq_hear = viewHolder.tv_qq_hear;
				TextView tv_audio = viewHolder.tv_qq_audio;

				AnimationDrawable frameAnim = (AnimationDrawable) viewEnd
						.getBackground();
				// Selects the first frame before stopping, then swaps in a fresh anim_audio_play
				// background so the next start begins from the idle look.
				frameAnim.selectDrawable(0);
				frameAnim.stop();
				viewEnd.setBackgroundResource(R.drawable.anim_audio_play);

				// The stop branch shows the stored HeardCount unchanged; only the
				// isRefreshAudioHear branch below increments it.
				tv_qq_hear.setText("听过\u2000" + list.get(position).HeardCount);
				linear_qq_audio.setBackgroundResource(R.drawable.bg_chat_gray);
				tv_audio.setText("已听过");
				/*--------------------参数恢复-------------------*/
				audioStopPosition = -2;
			} else if (position == zanPosition) {
				/* 保证每次只执行一次------------------------------------- */
				AskQuestionInfo.Data data = list.get(position);
				if (isRefreshZan) {
					final TextView textAnim = viewHolder.tv_qq_zan;
					textAnim.startAnimation(Utils.createScaleAnim());
					int result;
					// The toggle follows the view's current selected state. Example: count 7 and
					// selected gives 6 and unselected; count 7 and unselected gives 8 and
					// selected.
					if (textAnim.isSelected()) {
						result = data.ClickCount - 1;
						textAnim.setText(String.valueOf(result));
						textAnim.setSelected(false);
						data.IsClick = 0;
					} else {
						result = data.ClickCount + 1;
						textAnim.setText(String.valueOf(result));
						textAnim.setSelected(true);
						data.IsClick = 1;
					}
					// Written back to the data so a later full bind shows the same count and
					// state.
					data.ClickCount = result;

					/*--------------------参数恢复-------------------*/
					zanPosition = -11;
					isRefreshZan = false;
				} else if (isRefreshAudioHear) {
					/* --------------标记为已听过----------------- */
					final LinearLayout linear_qq_audio = viewHolder.ll_qq_audio;
					final TextView tv_qq_hear = viewHolder.tv_qq_hear;
					TextView tv_audio = viewHolder.tv_qq_audio;
					linear_qq_audio.setBackgroundResource(R.drawable.bg_chat_gray);
					tv_audio.setText("已听过");
					/* --------------听过次数------------------- */
					if (data.IsListen == 0) {
						int result = data.HeardCount + 1;
						data.HeardCount = result;
						data.IsListen = 1;
						tv_qq_hear.setText("听过\u2000" + result);
					}

					/*--------------------参数恢复-------------------*/
					zanPosition = -11;
					isRefreshAudioHear = false;
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// The footer type gets its own layout, and every other type gets the question row layout.
		if (FOOTER_TYPE == viewType) {
			View footer = LayoutInflater.from(context).inflate(
					R.layout.item_footer, parent, false);
			return new MyFooterViewHolder(footer);
		}

		View view = LayoutInflater.from(context).inflate(
				R.layout.item_ques_question, parent, false);
		return new MyViewHolder(view);
	}

	/**
	 * Looks up each child view once per holder so binds avoid repeated findViewById calls.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_qq_ques_user_tag, iv_qq_ans_user_tag;
		ImageView iv_qq_ques_pic, iv_qq_ans_pic, iv_qq_opt;
		TextView tv_qq_title, tv_qq_ques_name, tv_qq_ans_name, tv_qq_date,
				tv_qq_hear, tv_qq_zan, tv_qq_length, tv_qq_audio,
				tv_qq_ans_content;
		LinearLayout ll_qq_audio;
		LinearLayout ll_qq_audio_all;
		View view_qq_wave;

		public MyViewHolder(View itemView) {
			super(itemView);
			tv_qq_title = (TextView) itemView.findViewById(R.id.tv_qq_title);
			tv_qq_ques_name = (TextView) itemView
					.findViewById(R.id.tv_qq_ques_name);
			tv_qq_ans_name = (TextView) itemView
					.findViewById(R.id.tv_qq_ans_name);
			tv_qq_date = (TextView) itemView.findViewById(R.id.tv_qq_date);
			tv_qq_hear = (TextView) itemView.findViewById(R.id.tv_qq_hear);
			tv_qq_zan = (TextView) itemView.findViewById(R.id.tv_qq_zan);
			tv_qq_length = (TextView) itemView.findViewById(R.id.tv_qq_length);
			tv_qq_audio = (TextView) itemView.findViewById(R.id.tv_qq_audio);
			tv_qq_ans_content = (TextView) itemView
					.findViewById(R.id.tv_qq_ans_content);

			view_qq_wave = itemView.findViewById(R.id.view_qq_wave);
			iv_qq_ques_pic = (ImageView) itemView
					.findViewById(R.id.iv_qq_ques_pic);
			iv_qq_ans_pic = (ImageView) itemView
					.findViewById(R.id.iv_qq_ans_pic);
			iv_qq_ques_user_tag = (ImageView) itemView
					.findViewById(R.id.iv_qq_ques_user_tag);
			iv_qq_ans_user_tag = (ImageView) itemView
					.findViewById(R.id.iv_qq_ans_user_tag);
			iv_qq_opt = (ImageView) itemView.findViewById(R.id.iv_qq_opt);

			ll_qq_audio = (LinearLayout) itemView
					.findViewById(R.id.ll_qq_audio);
			ll_qq_audio_all = (LinearLayout) itemView
					.findViewById(R.id.ll_qq_audio_all);
		}
	}

	/**
	 * Holds the footer spinner and text; the spinner hides once all data has loaded.
	 */
	class MyFooterViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_pb_footer;
		public TextView tv_item_footer;
		private CharSequence defaultFooterText;

		public MyFooterViewHolder(View itemView) {
			super(itemView);
			iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
			tv_item_footer = (TextView) itemView
					.findViewById(R.id.tv_item_footer);
			// Captured before any bind so the footer can later restore its layout text after
			// showing the end message.
			defaultFooterText = tv_item_footer.getText();
		}
	}

	/**
	 * Removes one entry, then rebinds the rows from pos onward so their captured positions and the
	 * footer position move down by one; lastIndex is updated last.
	 */
	public void removeAnyItem(int pos) {
		list.remove(pos);
		notifyItemRangeRemoved(pos, 1);
		notifyItemRangeChanged(pos, list.size());
		lastIndex = list.size() - 1;
	}

	/* ----------------------------- 设置数据源 ----------------------------- */
	public void updateList(List<AskQuestionInfo.Data> newList) {
		// Keeps the caller's list object; addFooterList and removeAnyItem later change that same
		// list in place.
		list = newList;
		lastIndex = list.size() - 1;
		userRole = SPUtil.getInt(context, "user_role");
		notifyDataSetChanged();
	}

	/* ----------------------------- 以下为OnItemClick接口的操作 ------------------------ */
	public void setOnItemClickListener(OnRvItemFiveListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemOptionClickListener(OnRvItemOptionClickListener listener) {
		this.itemOptionListener = listener;
	}

	/* --------------------------一个上传点赞的方法------------------------- */
	public void refreshZan(int position, boolean isCancle) {
		// Calls made while a request is pending are dropped.
		if (isZanClickable) {
			isZanClickable = false;
			// Stored so the success callback knows which row to refresh.
			zanPosition = position;
			ZanUtil.toClickZan(context, list.get(position).AnswerID, "2",
					isCancle, new MyOnUploadListener());
		}
	}

	private class MyOnUploadListener implements UploadDownloadListener {

		@Override
		public void onSucceed() {
			// Marks the like refresh for zanPosition; the payload bind then flips the like state
			// and count.
			refreshSingle(zanPosition, true, false);
			isZanClickable = true;
		}

		@Override
		public void onFailed(String info) {
			// On failure the row is left as it is; only the message shows and liking is allowed
			// again.
			Utils.showToast(context, info);
			isZanClickable = true;
		}

	}

	/* ------------------------------- footer启动动画 --------------------------------- */
	public void startFooterAnim() {
		// A notify without payload runs the full bind, so the footer branch applies the animation
		// flags.
		isFooterAnim = true;
		isShowAnim = true;
		notifyItemChanged(lastIndex + 1);
	}

	/* ------------------------------- footer停止动画 --------------------------------- */
	public void stopFooterAnim() {
		isFooterAnim = true;
		isShowAnim = false;
		notifyItemChanged(lastIndex + 1);
	}

	/* ------------------------------- 播放时：启动AnimationDrawable ------------ */
	public void startWaveAnim(int position) {
		// Sets the start target for the payload bind, which runs the wave animation and the
		// playing text on that row.
		isWaveAnim = true;
		isWaveStart = true;
		audioStartPosition = position;
		notifyItemChanged(position, true);
	}

	/* ------------------------------- 播放完毕、提前停止时：恢复播放前的状态 ------------ */
	public void stopWaveAnim(int position) {
		// Sets the stop target for the payload bind, which resets the wave and shows the listened
		// style.
		isWaveAnim = true;
		isWaveStart = false;
		audioStopPosition = position;
		notifyItemChanged(position, true);
	}

	/* ------------------------------- 缓冲开始、结束：仅输出日志 -------------------------------- */
	public void startBuffer(int position) {
		// Buffering start and end only write a log line with the position.
		Log.i("mylog", "start buffer : " + position);
	}

	public void stopBuffer(int position) {
		Log.i("mylog", "start buffer : " + position);
	}
}
