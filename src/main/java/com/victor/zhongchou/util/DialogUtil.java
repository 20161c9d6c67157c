/*
 * Static helpers that build and show Android dialogs: confirm, tip and alert dialogs, a bottom
 * menu sheet, loading and progress dialogs, and PK game prompts. Results go back either to a
 * caller's Handler, with the DAILOG_* codes as Message.what, or to DialogInterface listeners. The
 * PK prompts chain together. pk1 shows an incoming challenge and opens pkfail with type 1 when
 * Constants.point is too low. pkfail's first button then either posts DAILOG_REGRAD or, when
 * Constants.token is empty, routes to login. The custom-layout AlertDialogs call show() before
 * replacing the window content, then look up their views through the window.
 */
package com.victor.zhongchou.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.util.ImageLoaderUtil;
import com.victor.zhongchou.PKNewPushStarActivity;
import com.victor.zhongchou.PushCowPKingActivity;
import com.victor.zhongchou.R;
import com.victor.zhongchou.view.MyDialog;
import com.misavan.appservice.model.game.ModelSendFight;

public class DialogUtil {

	/**
	 * Result codes sent as Message.what to the caller's Handler; pk1 also sends DAILOG_SUCCESS,
	 * with a fight id in obj.
	 */
	public static final int DAILOG_SUCCESS = 10000;
	public static final int DAILOG_FAIL = 20000;

	/**
	 * The cancel button posts DAILOG_FAIL and the confirm button posts DAILOG_SUCCESS, each then
	 * closing the dialog, so handler must not be null. An empty message hides the message view.
	 * Empty button texts keep the layout's default labels.
	 */
	public static void showDilogBytwoBtn(Context context, final Handler handler, String msgStr, String cancleStr, String sureStr, boolean isClickOut) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(isClickOut);
		// An AlertDialog builds its own content when first shown, so the custom layout is set
		// afterwards to keep it from being replaced.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_two);

		TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		if (StringUtil.isNull(msgStr)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setText(msgStr);
		}

		TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
		if (!StringUtil.isNull(cancleStr)) {
			btn_cancel.setText(cancleStr);
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.sendEmptyMessage(DAILOG_FAIL);
				dlg.cancel();
			}
		});

		TextView btn_sure = (TextView) window.findViewById(R.id.btn_sure);
		if (!StringUtil.isNull(sureStr)) {
			btn_sure.setText(sureStr);
		}
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.sendEmptyMessage(DAILOG_SUCCESS);
				dlg.cancel();
			}
		});
	}

	public static final int DAILOG_FINISH = 30000;
	public static final int DAILOG_GIVE_UP = 40000;

	/**
	 * Posted by pkfail's first button when type is 1.
	 */
	public static final int DAILOG_REGRAD = 50000;

	/**
	 * Builds a menu sheet as wide as the screen, anchored to the bottom with the menu animation.
	 * It is returned unshown, so the caller calls show().
	 */
	public static Dialog getMenuDialog(Activity context, View view) {
		Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		int screenW = getScreenWidth(context);
		lp.width = screenW;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
		return dialog;
	}

	/**
	 * 获取等待框
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public static Dialog getLoadingDialog(Activity context, String message) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);

		// Cancelable, so the back key closes it.
		dialog.setCancelable(true);

		dialog.setContentView(R.layout.custom_progress_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		int screenW = getScreenWidth(context);
		// The dialog is 60% of the screen width; for example, a 1080 px screen gives (int)(0.6 *
		// 1080) = 648 px.
		lp.width = (int) (0.6 * screenW);

		TextView titleTxtv = (TextView) dialog.findViewById(R.id.dialogText);

		titleTxtv.setText(message);

		return dialog;
	}

	public static MyDialog getProgressDialog(Activity context, String message){
		MyDialog dialog = new MyDialog(context, R.style.DialogStyle);
		
	
		// Touching outside does not close it; the message goes to setDialogText and the dialog is
		// returned unshown.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setDialogText(message);
		return dialog;
	}
	 
	
	public static void showTipDialog(Context context, String dlgTitle, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The only button is a negative one that just closes the dialog.
		builder.setTitle(dlgTitle).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setMessage(msg);
		builder.create().show();
	}

	/**
	 * Every part is optional. A null title or message is left out. A button is added only when its
	 * listener is non-null, so pTxt or nTxt is ignored without a listener, and two null listeners
	 * give a dialog with no buttons.
	 */
	public static void showTheDialog(Context context, String dlgTitle, String msg, String pTxt, String nTxt, DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener nListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (dlgTitle != null) {
			builder.setTitle(dlgTitle);
		}

		if (msg != null) {
			builder.setMessage(msg);
		}
		if (pListener != null) {
			builder.setPositiveButton(pTxt, pListener);
		}

		if (nListener != null) {
			builder.setNegativeButton(nTxt, nListener);
		}

		builder.create().show();
	}

	/**
	 * Width in pixels of the activity's default display; getScreenHeight does the same for height.
	 */
	public static int getScreenWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public static int getScreenHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * Notice only: both buttons just close it and nothing is reported back.
	 */
	public static void pk0(Context mContext) {// 单纯提示类
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.honey_tip_fail_view);
		ImageView img = (ImageView) window.findViewById(R.id.img_i);
		img.setBackgroundResource(R.drawable.pk_gk);
		TextView tip_t = (TextView) window.findViewById(R.id.tip_t);
		tip_t.setText("对不起,您的积分不够完成此次PK！");
		Button btn1 = (Button) window.findViewById(R.id.btn1);
		Button btn2 = (Button) window.findViewById(R.id.btn2);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	public static void pk1(final Context mContext, final ModelSendFight pm, final Handler handler) {// 牛牛pk公告
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.honey_tip_dialog);
		TextView pk_xuanyan = (TextView) window.findViewById(R.id.pk_xuanyan);
		Button accept_pk = (Button) window.findViewById(R.id.accept_pk);
		Button quit_pk = (Button) window.findViewById(R.id.quit_pk);
		TextView pk_val = (TextView) window.findViewById(R.id.pk_val);
		TextView username = (TextView) window.findViewById(R.id.username);
		ImageView user_img = (ImageView) window.findViewById(R.id.user_img);
		// An empty announcement falls back to a fixed slogan, and the avatar is loaded only when
		// the profile has a head icon.
		if (pm != null) {
			if (StringUtil.isNull(pm.getEnounce())) {
				pk_xuanyan.setText("我是最强PK王");
			} else {
				pk_xuanyan.setText(pm.getEnounce());
			}
			pk_val.setText(pm.getPkValue() + "");
			username.setText(pm.getProfile().getNickname());
			if (pm.getProfile().getHeadIcon() != null)
				ImageLoaderUtil.displayHead(mContext, pm.getProfile().getHeadIcon().getThumb(), user_img);
		}
		accept_pk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The points gate: -1 skips it. For example, with point 50 and a PK value of 80,
				// this opens pkfail type 1 and closes the dialog without starting the fight.
				if (Constants.point != -1 && Constants.point < pm.getPkValue()) {
					pkfail(mContext, 1, handler);
					dlg.cancel();
					return;
				}
				Intent intent = new Intent(mContext, PushCowPKingActivity.class);
				// Otherwise PushCowPKingActivity starts with pm under the "model" extra.
				intent.putExtra("model", pm);
				mContext.startActivity(intent);
				dlg.cancel();
			}
		});
		quit_pk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining sends DAILOG_SUCCESS with the fight id as a String in msg.obj, so the
				// handler must read obj for this code.
				Message msg = new Message();
				msg.what = DAILOG_SUCCESS;
				msg.obj = pm.getFightId() + "";
				handler.sendMessage(msg);
				dlg.cancel();
			}
		});
	}

	/**
	 * type 1 means there are not enough points; any other value shows the "none left" variant.
	 * type picks the image, the texts and what the first button does.
	 */
	public static void pkfail(final Context mContext, final int type, final Handler handler) {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_pk_nopoint);
		ImageView img = (ImageView) window.findViewById(R.id.img_i);
		TextView tip_t = (TextView) window.findViewById(R.id.tip_t);
		Button btn1 = (Button) window.findViewById(R.id.btn1);
		Button btn2 = (Button) window.findViewById(R.id.btn2);
		if (type == 1) {
			img.setImageResource(R.drawable.point_cow);
			tip_t.setText("你的积分不够完成此次PK！");
			btn1.setText("别灰心，在抓一次");
			btn2.setText("放弃");
		} else {
			img.setImageResource(R.drawable.null_cow);
			tip_t.setText("牛牛抓完了，去放牛等待别人抓吧");
			btn1.setText("去放牛");
			btn2.setText("到处逛逛");
		}
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 1) {
					handler.sendEmptyMessage(DAILOG_REGRAD);
				} else {
					// When there is no token, HttpUtil.isLogin gets the not-logged-in text instead
					// of PKNewPushStarActivity being opened.
					if (StringUtil.isNull(Constants.token)) {
						HttpUtil.isLogin(mContext, Constants.TOAST_DESC_NOLOGIN, false);
					} else {
						Intent intent = new Intent(mContext, PKNewPushStarActivity.class);
						mContext.startActivity(intent);
					}
				}
				dlg.cancel();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second button only closes the dialog, in both variants.
				dlg.cancel();
			}
		});
	}
}
