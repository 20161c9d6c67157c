/*
 * Shows the signed-in user's account page: the cached nickname and avatar appear first, then a
 * profile fetched over HTTP on every resume fills in the level, progress, unread count and
 * rule-page URLs. Two menu lists route clicks to other screens, with a two-second guard against
 * repeat taps. All network calls go through one DataModels instance that reports back to
 * OnMessageResponse, which branches on the request URL to handle profile, feedback-list and
 * sign-off replies. Sign-off goes through a confirm dialog whose Handler message starts the
 * request. A broadcast receiver registered in onCreate and removed in onDestroy refreshes the name
 * and avatar when another screen sends the USER action.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.ImageLoaderUtil;
import com.external.cee.BusinessResponses;
import com.external.cee.view.MyListView;
import com.victor.zhongchou.adapter.MoreAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.victor.zhongchou.widget.CircleImageView;
import com.misavan.appservice.model.account.ModelProfile;
import com.misavan.appservice.model.customer.ModelAuthFeedback;
import com.misavan.util.page.PageRows;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity listens to its own DataModels responses, so every request it sends comes back to
 * OnMessageResponse.
 */
public class UserActivity extends Activity implements BusinessResponses {

    /**
     * Created in onCreate with this activity as its response listener, and shared by the profile,
     * feedback and sign-off requests.
     */
    private DataModels dataModel;
    private MyReceiver mMyReceiver;

    private ImageView level_img;
    private ProgressBar probar;
    private TextView sys_num;

    private MyListView menu1;
    private MoreAdapter moreAdapter1;
    /**
     * Labels, icons (imgs) and targets (menu1Cls) are parallel arrays indexed by the clicked row
     * position, so adding a row means adding an entry at the same index in all three.
     */
    private final String[] menu_str1 = {"积分记录", "我的兑换", "我参与的众筹", "我的PK",
            "我的收藏", "我的地址",};
    private final Class<?>[] menu1Cls = {JiFenRecordActivity.class,
            MyExchangeActivity.class, MyZhongChouActivity.class,
            MyPKActivity.class, MyCollectionActivity.class, MyAddrActivity.class};

    private final int[] imgs = {R.drawable.user_icon_jifen,
            R.drawable.my_exchange_logo, R.drawable.user_icon_zc,
            R.drawable.user_icon_pk, R.drawable.user_icon_sc,
            R.drawable.user_icon_add};


    private MyListView menu2;

    private MoreAdapter moreAdapter2;
    /**
     * Rows map to positions 0 to 5 in the menu2 switch; menu2Cls is read only from that switch's
     * default branch.
     */
    private final String[] menu_str2 = {"意见反馈", "关于我们", "积分与会员等级说明",
            "pk规则说明", "众筹规则说明", "退出登录"};
    private final Class<?>[] menu2Cls = {FeedbackActivity.class,
            CompanyInfoActivity.class, ExplainActivity.class, LoginActivity.class};

    private final int[] imgs2 = {R.drawable.user_icon_yjfk,
            R.drawable.user_icon_about, R.drawable.explain_logo,
            R.drawable.pk_guize_icon, R.drawable.zhongcou_guize,
            R.drawable.user_icon_loginout};

    private TextView nickname;
    public ModelProfile uModel = null;
    private CircleImageView user_img;

    /**
     * These four URLs start empty and are filled from the profile in initView; a click before the
     * profile arrives sends an empty url extra.
     */
    private String aboutUs = "";
    private String explainPk = "";
    private String explainZhong = "";
    private String explainPoint = "";

    /**
     * Set only by loginOut, and dismissed in OnMessageResponse when a reply arrives.
     */
    private Dialog mLoadingDialog;

    /**
     * Time in milliseconds of the last accepted click for each menu; a value of 0 lets the next
     * click through.
     */
    private long menu1ClickTime = 0;
    private long menu2ClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_page);
        ZhongChouApplication.getInstance().add(this);
        dataModel = new DataModels(this);
        dataModel.addResponseListener(this);

        level_img = (ImageView) findViewById(R.id.level_img);
        probar = (ProgressBar) findViewById(R.id.process);
        sys_num = (TextView) findViewById(R.id.sys_num);

        menu1 = (MyListView) findViewById(R.id.list1);
        moreAdapter1 = new MoreAdapter(this, menu_str1, imgs, 1);
        menu1.setAdapter(moreAdapter1);
        menu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // ignore repeated clicks within two seconds
                if ((System.currentTimeMillis() - menu1ClickTime) > 2000) {
                    menu1ClickTime = System.currentTimeMillis();
                    // Row 3 opens the PK screen with the extra ispull=false; every other row opens
                    // its menu1Cls class with no extras, so row 5 opens MyAddrActivity.
                    if (position == 3) {
                        startActivity(new Intent(UserActivity.this,
                                MyPKActivity.class).putExtra("ispull", false));
                    } else {
                        forward(menu1Cls[position]);
                    }
                } else {
                    // A click inside the window is dropped and the timestamp is reset to 0, so for
                    // taps at 0 ms, 500 ms and 800 ms the first opens a screen, the second is
                    // dropped and the third opens again.
                    menu1ClickTime = 0;
                }
            }
        });

        menu2 = (MyListView) findViewById(R.id.list2);
        moreAdapter2 = new MoreAdapter(this, menu_str2, imgs2, 2);
        menu2.setAdapter(moreAdapter2);
        menu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same two-second guard as menu1, with its own timestamp.
                if ((System.currentTimeMillis() - menu2ClickTime) > 2000) {
                    menu2ClickTime = System.currentTimeMillis();
                    switch (position) {
                        case 0:
                            // Feedback first asks the server for existing entries;
                            // OnMessageResponse then picks the list screen or the form screen.
                            loadFbList();
                            break;
                        case 1:
                            startActivity(new Intent(UserActivity.this,
                                    CompanyInfoActivity.class).putExtra("url", aboutUs));
                            break;
                        case 2:
                            startActivity(new Intent(UserActivity.this,
                                    ExplainActivity.class).putExtra("exType", 1)
                                    .putExtra("url", explainPoint));
                            break;
                        case 3:
                            startActivity(new Intent(UserActivity.this,
                                    ExplainActivity.class).putExtra("exType", 2)
                                    .putExtra("url", explainPk));
                            break;
                        case 4:
                            startActivity(new Intent(UserActivity.this,
                                    ExplainActivity.class).putExtra("exType", 3)
                                    .putExtra("url", explainZhong));
                            break;
                        case 5:
                            // Logout only shows a confirm dialog here; the handler below calls
                            // loginOut when the dialog reports DAILOG_SUCCESS.
                            DialogUtil.showDilogBytwoBtn(UserActivity.this, handler,
                                    "用户退出登录！", "取消", "确定", true);
                            break;
                        default:
                            forward(menu2Cls[position]);
                            break;
                    }
                } else {
                    menu2ClickTime = 0;
                }
            }
        });

        // Shows the nickname and avatar cached in SharedPreferences, so the header is filled
        // before the profile request returns.
        init();

        // The receiver stays registered until onDestroy, so name and avatar updates sent while
        // another screen is on top still reach this page.
        registerMyReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is requested again each time the page comes back to the foreground, so
        // changes made on other screens show up here.
        loadUserData();
    }

    private void loadUserData() {
        // An empty Constants.token means there is no session, so HttpUtil.isUserLogin is called
        // with the no-login message instead of sending a request.
        if (StringUtil.isNull(Constants.token)) {
            HttpUtil.isUserLogin(UserActivity.this,
                    Constants.TOAST_DESC_NOLOGIN, true);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            String url = "http://203.0.113.10:8080/user/profile?appid=YOUR_APP_ID";
            params.put("token", Constants.token);
            params.put("userId", Constants.userId);
            // The reply arrives in OnMessageResponse, matched by the /user/profile path in the
            // URL.
            dataModel.doLoginAction(url, params);
        }
    }

    private void loginOut() {
        // The loading dialog is kept in a field so that OnMessageResponse can dismiss it.
        mLoadingDialog = DialogUtil.getLoadingDialog(UserActivity.this,
                "退出登录...");
        mLoadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/auth/signoff?appid=YOUR_APP_ID";
        params.put("token", Constants.token);
        dataModel.doLoginAction(url, params);
    }

    /**
     * Receives button results from DialogUtil dialogs; only DAILOG_SUCCESS is acted on, and other
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DialogUtil.DAILOG_SUCCESS:// 确认是否退出登录
                    loginOut();
                    break;
            }
        }
    };

    private void init() {
        nickname = (TextView) findViewById(R.id.nickname);
        user_img = (CircleImageView) findViewById(R.id.user_img);
        String nicknames = (String) SharedPreferencesUtil.getData(this, "nickname", "");
        String headIcon = (String) SharedPreferencesUtil.getData(this, "headIcon", "");
        if (!StringUtil.isNull(nicknames)) {
            nickname.setText(nicknames);
        }
        if (!StringUtil.isNull(headIcon)) {
            ImageLoaderUtil.displayHead(this, headIcon, user_img);
        } else {
            user_img.setImageDrawable(getResources().getDrawable(
                    R.drawable.user_head));
        }
    }

    /**
     * Does nothing until a profile has been parsed into uModel.
     */
    private void initView() {
        if (uModel != null) {
            moreAdapter1.notifyDataSetChanged();
            moreAdapter2.notifyDataSetChanged();
            nickname.setText(uModel.getNickname());
            if (uModel.getHeadIcon() != null
                    && !StringUtil.isNull(uModel.getHeadIcon().getThumb())) {
                ImageLoaderUtil.displayHead(this, uModel.getHeadIcon()
                        .getThumb(), user_img);
            } else {
                user_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.user_head));
            }
            // For the badge, 0 or less hides it, 1 to 9 shows the number, and more than 9 shows
            // "9+", so 12 becomes "9+".
            if (uModel.getSystemNum() > 0) {
                sys_num.setVisibility(View.VISIBLE);
                if (uModel.getSystemNum() > 9) {
                    sys_num.setText("9+");
                } else {
                    sys_num.setText(uModel.getSystemNum() + "");
                }
            } else {
                sys_num.setVisibility(View.GONE);
            }

            // Experience picks one of four levels, and the bar fills within that level's range by
            // integer division: 2500 gives 2500*100/4999 = 50 at level 1, 12500 gives
            // (12500-4999)*100/15000 = 50 at level 2, 35000 gives (35000-20000)*100/30000 = 50 at
            // level 3, and 50000 or more shows a full bar at level 4.
            int experience = uModel.getExperience();
            if (experience <= 4999) {
                int progress = experience * 100 / 4999;
                probar.setProgress(progress);
                level_img.setBackgroundResource(R.drawable.user_v1);
            } else if (experience <= 19999 && experience >= 5000) {
                int progress = (experience - 4999) * 100 / 15000;
                probar.setProgress(progress);
                level_img.setBackgroundResource(R.drawable.user_v2);
            } else if (experience <= 49999 && experience >= 20000) {
                int progress = (experience - 20000) * 100 / 30000;
                probar.setProgress(progress);
                level_img.setBackgroundResource(R.drawable.user_v3);
            } else if (experience >= 50000) {
                probar.setProgress(100);
                level_img.setBackgroundResource(R.drawable.user_v4);
            }

            // Saves the about-page and rule URLs used by the menu2 items and by qiandao.
            uModel.getAboutUsUrL();
            aboutUs = uModel.getAboutUsUrL();
            explainPk = uModel.getPkRuleUrl();
            explainZhong = uModel.getFincRuleUrl();
            explainPoint = uModel.getGradeIntroductionUrl();
        }
    }

    /**
     * Check-in button handler bound from the layout; it passes the grade introduction URL, which
     * stays empty until the profile loads.
     */
    public void qiandao(View v) {
        if (StringUtil.isNull(Constants.token)) {
            HttpUtil.isLogin(UserActivity.this, Constants.TOAST_DESC_NOLOGIN,
                    false);
        } else {
            Intent it = new Intent(this, QianDaoActivity.class).putExtra(
                    "url", explainPoint);
            startActivity(it);
        }
    }

    /**
     * Message button handler; like qiandao, it needs a session token.
     */
    public void message(View v) {
        if (StringUtil.isNull(Constants.token)) {
            HttpUtil.isLogin(UserActivity.this, Constants.TOAST_DESC_NOLOGIN,
                    false);
        } else {
            Intent it = new Intent(this, MessageActivity.class);
            startActivity(it);
        }
    }

    /**
     * Every extra is put, with an empty string when uModel or the field is missing, so the info
     * page gets all six keys even before the profile loads.
     */
    public void toUserInfoPage(View v) {
        Intent it = new Intent(this, UserInfoActivity.class);
        if (uModel != null && uModel.getGender() != null
                && !StringUtil.isNull(uModel.getGender().getName())) {
            it.putExtra("sex", uModel.getGender().getName());
        } else {
            it.putExtra("sex", "");
        }

        if (uModel != null && uModel.getGender() != null
                && !StringUtil.isNull(uModel.getGender().getCode())) {
            it.putExtra("sex_code", uModel.getGender().getCode());
        } else {
            it.putExtra("sex_code", "");
        }

        if (uModel != null && uModel.getBirthday() != null) {
            it.putExtra("birth", uModel.getBirthday().getDate());
        } else {
            it.putExtra("birth", "");
        }

        if (uModel != null && !StringUtil.isNull(uModel.getNickname())) {
            it.putExtra("nickname", uModel.getNickname());
        } else {
            it.putExtra("nickname", "");
        }
        if (uModel != null && uModel.getHeadIcon() != null
                && !StringUtil.isNull(uModel.getHeadIcon().getThumb())) {
            it.putExtra("head_icon", uModel.getHeadIcon().getThumb());
        } else {
            it.putExtra("head_icon", "");
        }
        if (uModel != null && uModel.getHeadIcon() != null
                && !StringUtil.isNull(uModel.getHeadIcon().getId())) {
            it.putExtra("headicon", uModel.getHeadIcon().getId());
        } else {
            it.putExtra("headicon", "");
        }
        startActivity(it);
    }

    /**
     * Opens the given activity class with no extras.
     */
    private void forward(Class<?> fwdClass) {
        Intent it = new Intent(UserActivity.this, fwdClass);
        startActivity(it);
    }

    private void loadFbList() {
        if (StringUtil.isNull(Constants.token)) {
            HttpUtil.isUserLogin(UserActivity.this,
                    Constants.TOAST_DESC_NOLOGIN, true);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            String url = "http://203.0.113.10:8080/user/feedbacks?appid=YOUR_APP_ID";
            params.put("token", Constants.token);
            // Requests only the first page, because the reply is used just to check whether any
            // feedback exists.
            params.put("pageSize", Constants.PAGE_SIZE);
            params.put("curPage", "1");
            dataModel.doLoginAction(url, params);
        }
    }

    @Override
    public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
            throws JSONException {
        // Dismissed on any reply, so the sign-off loading dialog also closes when the reply is for
        // another request.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
        // The URL checks are substring tests on the request URL, and sign-off is tested on its
        // own, apart from the profile and feedback chain.
        if (url.contains("/auth/signoff")) {
            // On success the session globals are cleared, ZhongChouUtils.delDate is called with
            // this context, and LoginActivity opens in a new task with isexit=true; a false result
            // leaves the session as it was.
            boolean isSuc = (Boolean) modelJsonResult.getResult();
            if (isSuc) {
                Constants.token = "";
                Constants.userId = "";
                Constants.point = -1;
                ZhongChouUtils.delDate(UserActivity.this);
                Intent intent = new Intent(this, LoginActivity.class).putExtra("isexit", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        if (url.contains("/user/profile")) {
            // Code 1 means success; -2 shows the server's description through
            // HttpUtil.isUserLogin, and other codes are ignored.
            if (modelJsonResult.getCode() == 1) {
                uModel = modelJsonResult
                        .getResult(ModelProfile.class);
                // The global userId and point are refreshed from the profile before the view is
                // redrawn.
                Constants.userId = uModel.getUserId() + "";
                Constants.point = uModel.getIntegral();
                initView();
                ZhongChouUtils.updateDate(this, uModel);
            } else if (modelJsonResult.getCode() == -2) {
                HttpUtil.isUserLogin(this, modelJsonResult.getDesc(), true);
            }
        } else if (url.contains("/user/feedbacks")) {
            if (modelJsonResult.getCode() == 1) {
                PageRows<ModelAuthFeedback> pageRows = modelJsonResult
                        .getResult(PageRows.class, ModelAuthFeedback.class);
                List<ModelAuthFeedback> modelAuthFeedbacks = pageRows.getRows();
                // Any existing feedback opens the list screen; an empty or missing list opens the
                // new-feedback form.
                if (modelAuthFeedbacks != null
                        && modelAuthFeedbacks.size() > 0) {
                    Intent it = new Intent(this, FeedbackListActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(this, FeedbackActivity.class);
                    startActivity(it);
                }
            } else if (modelJsonResult.getCode() == -2) {
                HttpUtil.isUserLogin(this, modelJsonResult.getDesc(), true);
            }
        }
    }

    /**
     * Listens only for the action string "USER".
     */
    private void registerMyReceiver() {
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER");
        registerReceiver(mMyReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMyReceiver, which is called in onCreate.
        unregisterReceiver(mMyReceiver);
        super.onDestroy();
    }

    /**
     * An inner class, so it can update this activity's nickname and avatar views directly.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("USER".equals(intent.getAction())) {
                String nk = intent.getStringExtra("nickname");
                String headicon = intent.getStringExtra("headicon");
                // The nickname is replaced with whatever extra was sent, and an empty headicon
                // falls back to the default avatar.
                nickname.setText(nk);
                if (!StringUtil.isNull(headicon)) {
                    ImageLoaderUtil.displayHead(UserActivity.this, headicon,
                            user_img);
                } else {
                    user_img.setImageDrawable(getResources().getDrawable(
                            R.drawable.user_head));
                }
            }
        }
    }

}
