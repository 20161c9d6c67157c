/*
 * A Dialog showing a message line and a percentage. The constructor inflates the layout and looks
 * up both text views, so the setters work as soon as the dialog is constructed.
 */
package com.victor.zhongchou.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.victor.zhongchou.R;

public class MyDialog extends Dialog{
	private TextView dialogText,progress;
	public MyDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.custom_progress_dialog2);
		findView();
	}
	
	private void findView(){
		dialogText=(TextView) findViewById(R.id.dialogText);
		progress=(TextView) findViewById(R.id.progress);
	}

	public void setDialogText(String value) {
		dialogText.setText(value);
	}
	
	public void setProgress(int value) {
		// Appends a percent sign to the number; for example, 42 is shown as "42%".
		progress.setText(value+"%");
	}
}
