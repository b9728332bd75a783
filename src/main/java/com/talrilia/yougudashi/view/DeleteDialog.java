/*
 * Shows a dialog with a single delete icon. Tapping it dismisses the dialog and then calls the
 * caller's DialogDelClickListener.delClick.
 */
package com.talrilia.yougudashi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrilia.yougudashi.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {
	
	private DialogDelClickListener dialogDelClickLisr;

	private ImageView iv_del;
	
	public DeleteDialog(Context context, DialogDelClickListener dialogDelClickLisr) {
		super(context, R.style.DelDialog);
		this.dialogDelClickLisr = dialogDelClickLisr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_del:
			// Dismiss runs before the callback, so delClick sees the dialog already closed.
			dismiss();
			dialogDelClickLisr.delClick();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after setContentView here, which is why the click listener is attached
		// in onCreate rather than in the constructor.
		setContentView(R.layout.dialog_delete);

		iv_del = (ImageView) findViewById(R.id.iv_del);
		iv_del.setOnClickListener(this);
	}


	public interface DialogDelClickListener {
		void delClick();
	}

}
