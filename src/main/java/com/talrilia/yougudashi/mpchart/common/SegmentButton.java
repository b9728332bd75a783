/*
 * A horizontal segmented control built from XML attributes. The attribute constructor splits a
 * semicolon-separated label string into a button count. setView creates one equal-width Button per
 * label, each with a background chosen by its place in the row. onClick keeps exactly one button
 * selected, records its index and passes it to the listener. Selection shows both as the selected
 * state and as a switch between the pressed and normal text colors.
 */
package com.talrilia.yougudashi.mpchart.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrilia.yougudashi.R;

import java.util.ArrayList;

public class SegmentButton extends LinearLayout implements android.view.View.OnClickListener {
	private Context context;
	private int textPressColor;
	private int textNormalColor;
	private float textSize;
	private String buttonContent;
	/**
	 * buttonCount stays 0 when the content attribute is missing or empty, and setView then adds no
	 * buttons.
	 */
	private String[] contentStr;
	private int buttonCount;
	private ArrayList<Button> buttonList;
	
	/**
	 * 默认较选状态position
	 */
	private int position = 0;
	
	public SegmentButton(Context context, AttributeSet atrs){
		super(context, atrs);
		this.context = context;
		
		TypedArray ta = context.obtainStyledAttributes(atrs, R.styleable.SegmentButton);
		
		textPressColor = ta.getColor(R.styleable.SegmentButton_segPressColor, 0xffffffff);
		textNormalColor = ta.getColor(R.styleable.SegmentButton_segNormalColor, getResources().getColor(R.color.chartgray_text));
		
		// The value is read as a plain float and later passed to setTextSize(float), which treats
		// it as scaled pixels.
		textSize = ta.getFloat(R.styleable.SegmentButton_segTextSize, 16f);
		
		// semicolon-separated button labels
		buttonContent = ta.getString(R.styleable.SegmentButton_segContent);
		ta.recycle();
		
		if(buttonContent != null && !"".equals(buttonContent)){
			// String.split drops trailing empty strings, so "A;B;" gives 2 buttons, while "A;;B"
			// gives 3 with an empty middle label.
			contentStr = buttonContent.split(";");
			if(contentStr != null){
				buttonCount = contentStr.length;
			}else{
				buttonCount = 0;
			}
		}else{
			buttonCount = 0;
		}
		
		setView();
		
	}

	/**
	 * Builds no buttons, because setView is only called from the attribute constructor.
	 */
	public SegmentButton(Context context){
		super(context);
		this.context = context;
	}
	
	private void setView(){
		Button segButton;
		buttonList = new ArrayList<Button>();
		// A single button fills the whole view with the single-segment background and the pressed
		// text color, but it is not put in the selected state.
		if(buttonCount == 1){
			segButton = new Button(context);
			segButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.segment_single_selector));
			segButton.setTextSize(textSize);
			segButton.setTextColor(textPressColor);
			segButton.setGravity(Gravity.CENTER);
			segButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			segButton.setTag(0);
			addView(segButton);
			segButton.setOnClickListener(this);
			buttonList.add(segButton);
		}else{
			for(int i=0; i<buttonCount; i++){
				segButton = new Button(context);
				// The order of these tests matters. With 2 buttons, index 0 matches the left case
				// before the buttonCount-2 test, so no middle1 background appears. With 3 buttons,
				// the centre one gets middle1. With 4 buttons, index 1 gets middle and index 2
				// gets middle1.
				if(i == 0){
					segButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.segment_left_selector));
					// The first button starts selected, which matches the initial position of 0.
					segButton.setSelected(true);
					segButton.setTextColor(textPressColor);
				}else if(i == (buttonCount-2)){
			            segButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.segment_middle1_selector));
					segButton.setSelected(false);
					segButton.setTextColor(textNormalColor);
				}else if(i == (buttonCount-1)){
					segButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.segment_right_selector));
					segButton.setSelected(false);
					segButton.setTextColor(textNormalColor);
				}else{
					segButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.segment_middle_selector));
					segButton.setSelected(false);
					segButton.setTextColor(textNormalColor);
				}
				segButton.setTextSize(textSize);
				segButton.setGravity(Gravity.CENTER);
				// Zero width with weight 1 gives every button an equal share of the row.
				segButton.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 1));
				// The tag holds the index that onClick compares against.
				segButton.setTag(i);
				addView(segButton);
				segButton.setOnClickListener(this);
				buttonList.add(segButton);
			}
			
		}
		
		// Labels are set in a separate pass that both creation branches share; contentStr index i
		// lines up with buttonList index i.
		for(int i=0; i<buttonCount; i++){
			buttonList.get(i).setText(contentStr[i]);
		}
		
		
	}
	
	public int getPosition(){
	    return position;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for any index outside 0 to buttonCount-1.
	 */
	public Button getSegmentButton(int position){
	    return buttonList.get(position);
	}
	
	@Override
	public void onClick(View v) {
		for(int i=0; i<buttonCount; i++){
			// Unboxes the tag set in setView. The listener fires inside this loop, so buttons
			// after index i still show their old state when it runs.
			if((Integer)v.getTag() == i){
				buttonList.get(i).setSelected(true);
				buttonList.get(i).setTextColor(textPressColor);
				position = i;
				onCheckedChangeListener.onCheckedChanged(i, buttonList.get(i));
			}else{
				buttonList.get(i).setSelected(false);
				buttonList.get(i).setTextColor(textNormalColor);
			}
		}
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(int position, Button selectbutton);
	}
	
	/**
	 * A no-op default lets onClick call the listener without a null check.
	 */
	public OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(int position, Button selectbutton) {}
	};
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}
	
}
