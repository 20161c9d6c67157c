/*
 * Shows one crowdfunding project: onCreate reads the project id from the launching intent and
 * requests its details, and the response comes back through OnMessageResponse, which stores the
 * model and lets initData fill the views, the report web view and the image carousel. Favouriting,
 * supporting and sharing first check the login token, and a favourite that succeeds reloads the
 * details so the icon follows the server. Automatic carousel paging runs through viewHandler
 * messages that reschedule themselves. A registered broadcast receiver learns of a finished
 * payment and offers to share, which leads through the dialog handler to showShare. Every network
 * reply arrives through the same callback and is routed by matching its URL.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.adapter.DeatilAdvAdapter;
import com.victor.zhongchou.entity.WebAppInterface;
import com.victor.zhongchou.entity.ZhongcouDeatil;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.view.CbgViewPager;
import com.misavan.appservice.model.product.ModelFinancing;
import com.misavan.appservice.model.product.ModelRewardRatio;
import com.misavan.webcommon.model.ModelJsonResult;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 众筹项目详情页面：收藏、支持、分享、查看项目信息
 */
public class ZhongChouDetailsActivity extends Activity implements BusinessResponses, PlatformActionListener {
    /**
     * Carousel of project images; its adapter and page listener are set only once the detail data
     * holds at least one image.
     */
    private CbgViewPager commodity_pager;

    /**
     * Holds one dot indicator per carousel image, rebuilt on each initViewPager call.
     */
    private LinearLayout viewGroup;
    /**
     * Page index last reached by automatic paging.
     */
    private int currIndex = 0;

    private Dialog mLoadingDialog;

    /**
     * Dot indicators, one per image in artModelList; onPageSelected indexes into this array.
     */
    private ImageView[] imageViews = null;
    private DataModels dataModel;
    /**
     * Reward tiers from the last detail response, passed on to the support page; null until a
     * detail response arrives.
     */
    private LinkedList<ModelRewardRatio> rData;
    /**
     * Project id taken from the launching intent, reused for the favourite request and for
     * reloads.
     */
    private String fcid;
    private MyReceiver mMyReceiver;
    /**
     * Carousel images from the last detail response; the auto-scroll handler reads its size.
     */
    private List<ModelHeadIcon> artModelList = null;

    private TextView nav_title, now_money, due_date, title, desc;

    private TextView per_status, percent, aim_money, tip_t;
    private SeekBar seekbar;
    private Button collect, report;
    private LinearLayout chg_view, chg_view1, chg_view2, ll_warn;

    private WebView webView1;

    /**
     * Receives the result of the payment-success dialog; only the confirm result leads to the
     * share screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case DialogUtil.DAILOG_SUCCESS:

                showShare();
                break;

            default:
                break;
            }

        }

    };

    /**
     * A single share builder kept for the activity, so each showShare call sets its fields again
     * on the same object.
     */
    @SuppressLint("SdCardPath")
    OnekeyShare oks = new OnekeyShare();

    /**
     * Project model from the last successful detail response; null until then, and the share,
     * description and support actions all read it.
     */
    private ModelFinancing myObject;

    public static long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhongchou_details);
        // Registers the activity with the application-wide list before any request is sent.
        ZhongChouApplication.getInstance().add(this);
        dataModel = new DataModels(this);
        // The activity is the response listener, so replies to every request made through
        // dataModel arrive in OnMessageResponse.
        dataModel.addResponseListener(this);
        nav_title = (TextView) findViewById(R.id.nav_title);

        title = (TextView) findViewById(R.id.title);

        desc = (TextView) findViewById(R.id.desc);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        percent = (TextView) findViewById(R.id.percent);
        per_status = (TextView) findViewById(R.id.per_status);
        now_money = (TextView) findViewById(R.id.now_money);
        aim_money = (TextView) findViewById(R.id.aim_money);
        collect = (Button) findViewById(R.id.collect);
        report = (Button) findViewById(R.id.report);

        chg_view = (LinearLayout) findViewById(R.id.chg_view);
        chg_view1 = (LinearLayout) findViewById(R.id.chg_view1);
        chg_view2 = (LinearLayout) findViewById(R.id.chg_view2);

        ll_warn = (LinearLayout) findViewById(R.id.ll_warn);
        tip_t = (TextView) findViewById(R.id.tip_t);

        due_date = (TextView) findViewById(R.id.due_date);

        viewGroup = (LinearLayout) findViewById(R.id.viewPoint);

        webView1 = (WebView) findViewById(R.id.content);

        commodity_pager = (CbgViewPager) findViewById(R.id.vp);

        // The loading dialog must exist before loadData, which shows it.
        mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
        fcid = getIntent().getStringExtra("fincId");
        loadData(fcid);
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        registerMyReceiver();
    }

    // 退回
    public void back(View v) {
        finish();
    }

    public void showDetailDesc(View v) {
        // Does nothing until a detail response has produced myObject.
        if (myObject != null) {
            startActivity(new Intent(ZhongChouDetailsActivity.this, ZhongcouDescActivity.class).putExtra("deatil", new ZhongcouDeatil(myObject.getFincUrl(),
                    Long.valueOf(myObject.getFincId()), myObject.getSubject())));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData(ModelFinancing model) {
        // Registers a one-shot layout listener before the abstract text is set, so the truncation
        // sees the new text once it has been laid out.
        enhanceTextView();
        nav_title.setText(model.getSubject());
        title.setText(model.getSubject());
        desc.setText(model.getFincAbstract());

        artModelList = model.getImageIcons();

        tip_t.setText(model.getPrompt());

        seekbar.setEnabled(false);
        // The seek bar is disabled so it only displays progress; the rate is truncated to an int,
        // so 99.8 shows as 99.
        seekbar.setProgress(model.getProgressRate().intValue());
        percent.setText(model.getProgressRate().intValue() + "%");
        // A project with no days left is finished: under 100 percent progress it has failed,
        // otherwise it is complete, and the support panel is hidden.
        if (model.getEndDays() <= 0) {
            if (model.getProgressRate() < 100) {
                per_status.setText("已失败");
            }
            else {
                per_status.setText("已完成");
            }
            chg_view.setVisibility(View.GONE);
            if (model.getAssessmentReport() != null) {
                //参评信息
                if (model.getAssessmentReport().isFreeReading()) {
                    if (!StringUtil.isNull(model.getAssessmentReport().getDetailDesc())) {
                        chg_view1.setVisibility(View.GONE);
                        chg_view2.setVisibility(View.VISIBLE);
                        ll_warn.setVisibility(View.GONE);

                        // Image paths are gathered from the raw HTML before the onclick markup is
                        // added, and the JavaScript bridge below gets the same list.
                        List<String> paths = StringUtil.getHtmlImg(model.getAssessmentReport().getDetailDesc());
                        String html = StringUtil.addOnclickHtml(model.getAssessmentReport().getDetailDesc());

                        // The report HTML is loaded with a blank base URL and wrapped in an HTML
                        // element.
                        webView1.loadDataWithBaseURL("about:blank", "<HTML>" + html + "</HTML>", "text/html", "utf-8", null);
                        WebSettings settings = webView1.getSettings();
                        settings.setJavaScriptEnabled(true);
                        webView1.setSaveEnabled(false);
                        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                        // Exposes the image list to page scripts under the name demo; JavaScript
                        // was enabled just above so the added onclick handlers can reach it.
                        webView1.addJavascriptInterface(new WebAppInterface(this, paths), "demo");

                    }
                    else {
                        chg_view1.setVisibility(View.VISIBLE);
                        chg_view2.setVisibility(View.GONE);
                    }
                }
                else {
                    if (!StringUtil.isNull(model.getAssessmentReport().getSimpleDesc())) {
                        chg_view1.setVisibility(View.GONE);
                        chg_view2.setVisibility(View.VISIBLE);
                        ll_warn.setVisibility(View.GONE);

                        List<String> paths = StringUtil.getHtmlImg(model.getAssessmentReport().getSimpleDesc());
                        String html = StringUtil.addOnclickHtml(model.getAssessmentReport().getSimpleDesc());

                        webView1.loadDataWithBaseURL("about:blank", "<HTML>" + html + "</HTML>", "text/html", "utf-8", null);
                        WebSettings settings = webView1.getSettings();
                        settings.setJavaScriptEnabled(true);
                        webView1.setSaveEnabled(false);
                        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                        webView1.addJavascriptInterface(new WebAppInterface(this, paths), "demo");

                    }
                    else {
                        chg_view1.setVisibility(View.VISIBLE);
                        chg_view2.setVisibility(View.GONE);
                    }
                }

            }
            else {
                chg_view1.setVisibility(View.VISIBLE);
                chg_view2.setVisibility(View.GONE);
            }
        }
        else {
            // While days remain the project is still running, so only the support panel is shown
            // and both report panels are hidden.
            per_status.setText("进行中");
            chg_view.setVisibility(View.VISIBLE);
            chg_view1.setVisibility(View.GONE);
            chg_view2.setVisibility(View.GONE);
        }

        now_money.setText("￥" + model.getCurrentFund());

        aim_money.setText("目标筹资 ￥" + model.getPlanFund());

        due_date.setText(model.getEndDays() + "天");

        // Picks the filled or empty favourite icon from the server flag; setBounds is needed
        // because setCompoundDrawables draws nothing without bounds.
        if (model.isFavoriteUser()) {
            Drawable drawable = getResources().getDrawable(R.drawable.zhongchou_shoucang_b);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collect.setCompoundDrawables(drawable, null, null, null);
        }
        else {
            Drawable drawable = getResources().getDrawable(R.drawable.zhongchou_shoucang_a);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collect.setCompoundDrawables(drawable, null, null, null);
        }

        report.setText(model.getSupportNum() + "人已支持");

        // The carousel is built last, after artModelList has been assigned above.
        initViewPager();
    }

    // 去支持
    public void toGoSupportPage(View v) {
        // Without a token the user is sent to login instead; otherwise the reward tiers, id and
        // full model go to the support page.
        if (StringUtil.isNull(Constants.token)) {
            HttpUtil.isLogin(ZhongChouDetailsActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
        }
        else {
            Intent intent = new Intent(ZhongChouDetailsActivity.this, GoSupportActivity.class);
            intent.putExtra("list", rData);
            intent.putExtra("fcid", fcid);
            intent.putExtra("detail_model", myObject);
            startActivity(intent);
        }
    }

    // 收藏
    public void collect(View v) {
        // Needs a token; on success the reply is handled in the favourite branch of
        // OnMessageResponse.
        if (StringUtil.isNull(Constants.token)) {
            HttpUtil.isLogin(ZhongChouDetailsActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
        }
        else {
            Map<String, String> params = new HashMap<String, String>();
            String url = "http://203.0.113.10:8080/finc/fav?appid=YOUR_APP_ID";
            params.put("token", Constants.token);
            params.put("fincId", fcid);
            dataModel.doLoginAction(url, params);
        }
    }

    // 获取详情
    private void loadData(String fincId) {
        // Shows the loading dialog only if it is not already up, so a reload after favouriting
        // does not show it twice; every reply dismisses it.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/finc/detail?appid=YOUR_APP_ID";
        // The token is sent even when empty, so the details can be fetched without login.
        params.put("token", Constants.token);
        params.put("fincId", fincId);
        dataModel.doLoginAction(url, params);
    }

    // 分享
    public void clickshare(View v) {
        showShare();
    }

    // 简介多于两行时，截断到第二行末尾并加省略号
    private void enhanceTextView() {
        //根据观察者模式，desc添加监听
        ViewTreeObserver vto = desc.getViewTreeObserver();

        // The line count is only known after layout, so the check runs in a global layout
        // listener.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = ZhongChouDetailsActivity.this.desc.getViewTreeObserver();
                // The listener removes itself first, so the setText below, which triggers another
                // layout, does not truncate the text a second time.
                obs.removeGlobalOnLayoutListener(this);

                // Example: if the second line ends at index 40, characters 0 to 38 are kept and
                // "..." is added, so the text ends within the two-line width.
                if (ZhongChouDetailsActivity.this.desc.getLineCount() > 2) {

                    // 计算第二行的结束位置
                    int lineEndIndex = ZhongChouDetailsActivity.this.desc.getLayout().getLineEnd(1);
                    // 去掉最后一个字符，再加省略号
                    String text = ZhongChouDetailsActivity.this.desc.getText().subSequence(0, lineEndIndex - 1) + "...";
                    ZhongChouDetailsActivity.this.desc.setText(text);

                }
            }
        });
    }

    private void showShare() {
        // If the details have not loaded, the link stays empty and the title is left as it was.
        String url = "";
        ShareSDK.initSDK(this);

        oks.disableSSOWhenAuthorize();
        if (myObject != null) {
            url = "http://203.0.113.10:8080/front/finc/page/detail?fincid=" + myObject.getFincId();
            oks.setTitle(myObject.getSubject());
        }

        oks.setTitleUrl(url);

        // text是分享文本，所有平台都需要这个字段
        oks.setText(myObject != null ? myObject.getFincAbstract() : "");

        // A logo on external storage is shared if present; otherwise the remote image is used.
        File file = new File("/sdcard/DCIM/zhongchou_logo.png");
        if (!file.exists()) {
            oks.setImageUrl("http://203.0.113.10:8080/resources/web/images/zhongchou_logo.jpg");
        }
        else {
            oks.setImagePath("/sdcard/DCIM/zhongchou_logo.png");
        }

        oks.setUrl(url);
        oks.setComment("还在为面膜参差不齐的品质担忧吗？面膜检测众筹来啦，快快参与进来，让数字告诉我们谁是李逵？谁又是李鬼？");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.setCallback(this);
        oks.show(this);

    }

    // 初始化viewpager
    private void initViewPager() {
        // With no images nothing is built, and no auto-scroll message is scheduled.
        if (artModelList != null && artModelList.size() > 0) {
            // 显示点
            imageViews = new ImageView[artModelList.size()];
            // Old dots are removed first, because a reload after favouriting calls this again.
            viewGroup.removeAllViews();
            for (int i = 0; i < artModelList.size(); i++) {
                imageViews[i] = new ImageView(ZhongChouDetailsActivity.this);
                // The first dot starts as selected to match setCurrentItem(0) below.
                if (i == 0) {
                    imageViews[i].setImageResource(R.drawable.dot_selected);
                }
                else {
                    imageViews[i].setImageResource(R.drawable.dot_unselected);
                }
                imageViews[i].setPadding(3, 0, 3, 0);
                imageViews[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewGroup.addView(imageViews[i]);
            }
            // A single image turns off swiping; the auto-scroll handler also stops when there is
            // only one image.
            if (artModelList.size() <= 1) {
                commodity_pager.setNoScroll(true);
            }
            // 显示图片
            commodity_pager.setAdapter(new DeatilAdvAdapter(ZhongChouDetailsActivity.this, artModelList));
            commodity_pager.setOnPageChangeListener(new GuidePageChangeListener());
            commodity_pager.setCurrentItem(0);
            // 定时滚屏
            viewHandler.sendEmptyMessageDelayed(2, Constants.ADING_TIME);
        }
    }

    // 轮播图滚动，发消息 处理viewpager循环
    @SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any message clears pending scroll messages, so message 1 sent while dragging cancels
            // the pending auto-scroll and leaves at most one queued.
            if (viewHandler.hasMessages(2)) {
                viewHandler.removeMessages(2);
            }
            switch (msg.what) {
            case 2:
                // Advances one page past the current item and reschedules; no wrap back to zero
                // happens here, and onPageSelected maps the index onto the dots with a modulo.
                if (artModelList.size() > 1) {
                    currIndex = commodity_pager.getCurrentItem();
                    currIndex = currIndex + 1;
                    commodity_pager.setCurrentItem(currIndex);
                    viewHandler.sendEmptyMessageDelayed(2, Constants.ADING_TIME);
                }
                break;
            }
            super.handleMessage(msg);
        }

    };

    // 注册接收器，接收支付成功广播
    private void registerMyReceiver() {
        // Listens for the broadcast action also checked in onReceive.
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ZHONGCHOU_DETAIL");
        registerReceiver(mMyReceiver, filter);
    }

    // 处理viewpager页面切换
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                viewHandler.sendEmptyMessage(1);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                viewHandler.sendEmptyMessageDelayed(2, Constants.ADING_TIME);
                break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The selected dot is position modulo the dot count; for example with 3 images,
            // position 4 selects dot 1.
            for (int i = 0; i < imageViews.length; i++) {
                if (i == position % imageViews.length) {
                    imageViews[i].setImageResource(R.drawable.dot_selected);
                }
                else {
                    imageViews[i].setImageResource(R.drawable.dot_unselected);
                }
            }
        }

    }

    // 自定义Broadcast Receiver
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On payment success the confirm-order screen is closed through its static activity
            // reference, then a yes/no dialog is shown whose result reaches the handler field.
            if ("ZHONGCHOU_DETAIL".equals(intent.getAction())) {
                ConfirmOrderActivity.activity.finish();
                DialogUtil.showDilogBytwoBtn(ZhongChouDetailsActivity.this, handler, "支付成功,快去分享吧！", "否", "是", true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with registerMyReceiver; removing message 2 stops the auto-scroll cycle so no
        // scroll message stays queued after the activity is gone.
        unregisterReceiver(mMyReceiver);
        viewHandler.removeMessages(2);
        super.onDestroy();
    }

    // 分享取消
    @Override
    public void onCancel(Platform arg0, int arg1) {
        Toast.makeText(ZhongChouDetailsActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // After a successful share the server is told, with only the token; its reply is ignored
        // in OnMessageResponse.
        Toast.makeText(ZhongChouDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        // 分享成功
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/user/share/finc?appid=YOUR_APP_ID";
        params.put("token", Constants.token);

        dataModel.doLoginAction(url, params);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Toast.makeText(ZhongChouDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnMessageResponse(String url, String jsonStr, AjaxStatus status) throws JSONException {
        // Dismissed for every reply, whichever request it answers.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
        // Replies are routed by a substring of the request URL; code 1 means success and code -2
        // sends the user to login with the server's message.
        if (url.contains("/finc/fav")) {// 点击收藏
            if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
                // A true result means the favourite state changed, so the details are fetched
                // again to refresh the icon and counts.
                boolean ret = (Boolean) modelJsonResult.getResult();
                if (ret) {
                    loadData(fcid);
                }
            }
            else if (modelJsonResult != null && modelJsonResult.getCode() == -2) {
                HttpUtil.isLogin(ZhongChouDetailsActivity.this, modelJsonResult.getDesc(), true);
            }
        }
        else if (url.contains("/user/share/finc")) {
            // 分享成功，无需处理

        }
        else if (url.contains("/finc/detail")) {// 获取详情

            if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
                // rData is set only when the parsed model is non-null; a failed parse leaves
                // earlier values in place.
                myObject = modelJsonResult.getResult(ModelFinancing.class);
                if (myObject != null) {
                    rData = myObject.getRewardRatios();
                    initData(myObject);
                }
            }
            else if (modelJsonResult != null && modelJsonResult.getCode() == -2) {
                HttpUtil.isLogin(ZhongChouDetailsActivity.this, modelJsonResult.getDesc(), true);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back dismisses the loading dialog, and the event is still passed on, so the activity
        // also closes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
