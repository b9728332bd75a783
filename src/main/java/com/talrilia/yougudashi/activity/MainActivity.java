/*
 * Runs the main screen, where five tab fragments share one container and a bar of five text views
 * switches between them by hiding and showing. onCreate reuses fragments restored by tag or
 * creates them, and restores the visible tab. For a stored login it then checks the session in the
 * background. It also starts the update check, whose callback leads to a bind-phone prompt or a
 * popup dialog, and fetches followed users to set push tags. A static handler registered on the
 * application switches tabs or pages the question fragment on request, retrying with delays while
 * the activity is paused or that fragment has not been added yet.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.AttentionTea;
import com.talrilia.yougudashi.bean.HomeVpInfo;
import com.talrilia.yougudashi.bean.UserBean;
import com.talrilia.yougudashi.bean.UserStateInfo;
import com.talrilia.yougudashi.impl.UpdateLoadCallback;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.UpdateChecker;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.ActiveDialogFragment;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class MainActivity extends FragmentActivity {

    @Bind(R.id.tv_home)
    TextView tvHome;
    @Bind(R.id.tv_quote)
    TextView tvQuote;
    @Bind(R.id.tv_play)
    TextView tvPlay;
    @Bind(R.id.tv_youba)
    TextView tvYouba;
    @Bind(R.id.tv_mine)
    TextView tvMine;

    /**
     * Index i here matches fragmentTags[i], tabViews[i] and the index onViewClicked maps each view
     * to, so all four must change together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * These are the tags fragments are added under, so initFragments can find the ones
     * FragmentManager restores after recreation instead of adding duplicates.
     */
    private String[] fragmentTags = {"homefm", "quotefm", "telefm", "tradefm", "minefm"};
    /**
     * Zero makes the first back press always show the exit hint, because the gap from 0 is more
     * than 2000 ms.
     */
    private long lastBackPressTime = 0;
    /**
     * Index of the shown fragment; initFragments may move it off 0 before initTabViews highlights
     * it.
     */
    private int selectedTab = 0;
    private TextView[] tabViews = new TextView[5];
    private MainActivityHandler handler;
    /**
     * Starts true, is cleared in onPause and set again in onResume; popup dialogs and the delayed
     * tab switch check it before touching fragments.
     */
    private boolean isResumed = true;
    /**
     * Read once in onCreate; logout changes the stored flag but not this field.
     */
    private boolean loggedIn;
    /**
     * Set by loadPopups from a parsed response and read by showPendingPopup, so it stays null
     * until that request succeeds.
     */
    private List<HomeVpInfo.Data> popupList;
    private String userName;


    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration conf = new Configuration();
        conf.setToDefaults();
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the bound views exist; initTabViews reads these fields.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        // Order matters: initFragments may change selectedTab, and initTabViews then marks that
        // tab as selected.
        initFragments();
        initTabViews();

        userName = SPUtil.getString(this, "user_name");
        loggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        // Handing the handler to the application lets any code holding the application post the
        // tab and page messages that MainActivityHandler handles.
        handler = new MainActivityHandler(this);
        ((MyApp) getApplication()).setMainHandler(handler);
        if (loggedIn) {
            checkLoginState();
        }

        // The update callback leads to checkBindPhoneOrPopups, so the bind-phone prompt or popups
        // come only after this check.
        checkUpdate();
        // Runs whether or not the user is logged in, using the stored user name in the request.
        loadAttentionCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curBackPressTime = System.currentTimeMillis();
            // Double press to exit: after a hint at 5000 ms, a press at 6500 ms (gap 1500)
            // finishes, while a press at 7500 ms (gap 2500) only shows the hint again and restarts
            // the window.
            if (curBackPressTime - lastBackPressTime > 2000) {
                Utils.showToast(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
        // Returns false for every key, back included, without calling super.
        return false;
    }

    @OnClick({R.id.tv_home, R.id.tv_quote, R.id.tv_play, R.id.tv_youba, R.id.tv_mine})
    public void onViewClicked(View view) {
        // Each bar view maps to a fixed index; an id outside these five does nothing.
        int id = view.getId();
        switch (id) {
            case R.id.tv_home:
                selectTab(0);
                break;
            case R.id.tv_quote:
                selectTab(1);
                break;
            case R.id.tv_play:
                selectTab(2);
                break;
            case R.id.tv_youba:
                selectTab(3);
                break;
            case R.id.tv_mine:
                selectTab(4);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the storage request made from checkUpdate, checking only the first result. If
        // granted, the update check runs with UpdateCallback; otherwise a permission dialog is
        // shown and the update callback is not run from here.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UpdateChecker.checkUpdate(this, new UpdateCallback());
            } else {
                MyPermissionCheck.showShouldRequestDialog(this, null, MyPermissionCheck.P_STORAGE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    private void selectTab(int position) {
        // Reselecting the current tab does nothing.
        if (selectedTab != position) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            //获取要展示的Fragment
            Fragment fragment = fragments.get(position);
            //如果该Fragment没被add，就add至处于contain位置
            if (!fragment.isAdded()) {
                // A fragment created in initFragments is first added here under its tag, so later
                // tag lookups find it.
                transaction.add(R.id.fl_base, fragment, fragmentTags[position]);
            }

            //隐藏当前Fragment
            Fragment hf = fragments.get(selectedTab);
            // Hiding and showing in one transaction keeps every fragment's view and state alive
            // instead of replacing them. commit only schedules the transaction, so a fragment
            // added here may not be found by tag right away.
            transaction.hide(hf);
            //显示需要展示的Fragment
            transaction.show(fragment).commit();
            // The bar state changes at once, before the scheduled transaction runs.
            tabViews[selectedTab].setSelected(false);
            tabViews[position].setSelected(true);
            selectedTab = position;
        }
    }

    /**
     * Last page requested for the question fragment. Handler messages 7 and 10 store it, so
     * message 9 can retry forwardPageToQuesFragment without carrying the page.
     */
    private int currentIndex;

    private void selectTabWithPage(int tabIndex, int pageIndex) {
        // When paused, message 10 carries the page, and after 200 ms the handler calls this again
        // with tab 3. It keeps retrying every 200 ms until onResume, and the tabIndex passed in is
        // not kept for the retry.
        if (isResumed) {
            selectTab(tabIndex);
            forwardPageToQuesFragment(pageIndex);
        } else {//当前activity处于非resume状态，延时后重试
            Message message = new Message();
            message.what = 10;
            message.obj = pageIndex;
            handler.sendMessageDelayed(message, 200l);
        }
    }

    //优把页面的分页跳转请求
    private void forwardPageToQuesFragment(int pageIndex) {
        // Looks up by tag instead of using the fragments list, so it waits until the add scheduled
        // by selectTab has run. Until then, message 9 retries every 100 ms using currentIndex.
        QuesFragment tradefm = (QuesFragment) getSupportFragmentManager().findFragmentByTag(
                fragmentTags[3]);
        if (tradefm == null) {//优把fm还没创建，延时发请求
            handler.sendEmptyMessageDelayed(9, 100l);
            return;
        }
        tradefm.setPage(pageIndex);
    }

    private void showActiveDialog(HomeVpInfo.Data dialogInfo) {
        ActiveDialogFragment dialogFragment = ActiveDialogFragment.newInstance(dialogInfo);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Added without a container, as a dialog; commitAllowingStateLoss avoids the exception a
        // plain commit throws after the state has been saved.
        transaction.add(dialogFragment, "dg_main_active");
        transaction.commitAllowingStateLoss();
    }

    //更新推送设置
    private void updatePushTags(List<AttentionTea.Data> attentionTeas) {
        // The builder is registered under id 1 as a notification style, and setting the latest
        // notification number to 1 keeps only the newest notification from this app.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        //通知栏样式，通知设置为可清除的。
        builder.statusBarDrawable = R.drawable.logo_30;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        //通知使用默认声音
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        //设置通知栏样式
        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushInterface.setLatestNotificationNumber(this, 1);

        //tags中设置用户身份及关注的老师
        int income = SPUtil.getInt(this, "user_role");
        // The set holds the role as text, each followed user's id and the name_device string, with
        // duplicates dropped. For example, role 2 with follows "A" and "B" gives {"2", "A", "B",
        // alias}.
        HashSet<String> sets = new HashSet<>();
        sets.add(Integer.toString(income));
        for (AttentionTea.Data teaInfo : attentionTeas) {
            sets.add(teaInfo.AttentionUserID);
        }
        //标签：用户名_设备ID
        String deviceId = SPUtil.getString(this, "device_id");
        String aliasStr = userName + "_" + deviceId;
        // A 45-character string keeps its first 40 characters, indexes 0 to 39.
        if (aliasStr.length() > 40) {//截断至40个字符
            aliasStr = aliasStr.substring(0, 40);
        }
        sets.add(aliasStr);
        // One random value from 0 to 999 serves as the sequence number for both calls. The alias
        // is the plain userName, and the name_device string goes only into the tags.
        int rand = new Random().nextInt(1000);
        JPushInterface.setAlias(this, rand, userName);
        JPushInterface.setTags(this, rand, sets);
    }

    /**
     * Reuses any fragment FragmentManager restored under its tag and creates only the missing
     * ones, so recreation does not stack duplicates in the container. The list order fixes the tab
     * indexes.
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        HomeFragment homefm = (HomeFragment) fm.findFragmentByTag(fragmentTags[0]);
        if (homefm == null) homefm = HomeFragment.newInstance();
        QuoteFragment quotefm = (QuoteFragment) fm.findFragmentByTag(fragmentTags[1]);
        if (quotefm == null) quotefm = QuoteFragment.newInstance();
        LiveVideoFragment telefm = (LiveVideoFragment) fm.findFragmentByTag(fragmentTags[2]);
        if (telefm == null) telefm = LiveVideoFragment.newInstance();
        QuesFragment tradefm = (QuesFragment) fm.findFragmentByTag(fragmentTags[3]);
        if (tradefm == null) tradefm = QuesFragment.newInstance();
        MineFragment minefm = (MineFragment) fm.findFragmentByTag(fragmentTags[4]);
        if (minefm == null) minefm = MineFragment.newInstance();
        fragments.add(homefm);
        fragments.add(quotefm);
        fragments.add(telefm);
        fragments.add(tradefm);
        fragments.add(minefm);

        // Only home is added up front; the others are added the first time selectTab shows them.
        if (!homefm.isAdded()) {
            fm.beginTransaction().add(R.id.fl_base, homefm, fragmentTags[0]).commit();
        }
        // Picks the first fragment that is added and not hidden, so a recreated activity shows the
        // same tab. On a fresh start the home add above has not run yet, nothing matches, and
        // selectedTab stays 0.
        for (int i = 0; i < fragments.size(); i++) {// 重建时沿用恢复的显示状态
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) {
                selectedTab = i;
                break;
            }
        }
    }

    /**
     * Fills tabViews in the same order as fragments. Only the tab at selectedTab is marked
     * selected; the rest keep their state from the layout.
     */
    private void initTabViews() {
        tabViews[0] = tvHome;
        tabViews[1] = tvQuote;
        tabViews[2] = tvPlay;
        tabViews[3] = tvYouba;
        tabViews[4] = tvMine;
        tabViews[selectedTab].setSelected(true);
    }

    /**
     * The request runs off the main thread, and onPostExecute saves the profile fields in
     * preferences under fixed keys. A null response saves nothing, and an exception while parsing
     * or saving is only logged, leaving any keys already written in place.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchUserInfo() {
        //登录后获取个人信息
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String url = "http://service.example:8080/cctv/AppInterface/GetUserInfo?UserID=" + userName;
                return HttpGetString.requestByGet(url);
            }

            @Override
            protected void onPostExecute(String userInfoJson) {
                super.onPostExecute(userInfoJson);
                if (userInfoJson == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    UserBean u = gson.fromJson(userInfoJson, UserBean.class);
                    SPUtil.put(MainActivity.this, "t_user_name", u.Assistant);
                    SPUtil.put(MainActivity.this, "listen_count", u.ListenCount);
                    SPUtil.put(MainActivity.this, "ask_count", u.QuesCount);
                    SPUtil.put(MainActivity.this, "discuss_count", u.TopicCount);
                    SPUtil.put(MainActivity.this, "user_portrait_url", u.UserImage);
                    SPUtil.put(MainActivity.this, "user_type", u.UserType);
                    SPUtil.put(MainActivity.this, "user_describe", u.UserDesc);
                    SPUtil.put(MainActivity.this, "user_nice_name", u.TrueName);
                } catch (Exception e) {
                    Log.i("mylog", " : " + e.toString());
                }
            }
        }.execute();
    }

    /**
     * Checks the stored login again, sending the user name and the saved device id.
     */
    @SuppressLint("StaticFieldLeak")
    private void checkLoginState() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String deviceId = SPUtil.getString(MainActivity.this, "device_id");
                String url = "http://login.example/app/AppService/ReLoginOn?uid=" + userName + "&type=0&UUID=" + deviceId;
                return HttpGetString.requestByGet(url);
            }

            @Override
            protected void onPostExecute(String loginResultJson) {
                super.onPostExecute(loginResultJson);
                if (loginResultJson == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    UserStateInfo loginResult = gson.fromJson(loginResultJson, UserStateInfo.class);
                    // A logout answer from the server clears the session and skips the updates
                    // below.
                    if (loginResult.isLoginOut == 1) {
                        logout();
                        return;
                    }
                    SPUtil.put(MainActivity.this, "user_role", loginResult.pur);
                    SPUtil.put(MainActivity.this, "ub_count", loginResult.uCurrency);
                    // Phone counts as bound only for exactly 1, while sign counts for any nonzero
                    // value: isBindPhone 2 saves false, isSign 2 saves true.
                    SPUtil.put(MainActivity.this, "user_has_phone", loginResult.isBindPhone == 1 ? true : false);
                    SPUtil.put(MainActivity.this, "has_sign", loginResult.isSign == 0 ? false : true);

                    // Chained here so the profile request starts only after the session has been
                    // confirmed.
                    fetchUserInfo();//更新用户信息
                } catch (Exception e) {
                    Log.i("mylog", " : " + e.toString());
                }
            }
        }.execute();
    }

    private void logout() {
        //重置部分状态、显示已经退出登录 跳转到登录页
        Utils.showSimpleToast(MainActivity.this, R.layout.dialog_login_out);
        // Rereads the stored name instead of using the field; names starting with "qq" also end
        // the Tencent login.
        String userName = SPUtil.getString(this, "user_name");
        if (userName.startsWith("qq")) {
            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            tencent.logout(this);
        }
        // Resets the login flag, role, type, description and both names; other saved profile keys
        // such as listen_count stay as they are.
        SPUtil.put(this, "user_is_login", false);
        SPUtil.put(this, "user_role", 0);
        SPUtil.put(this, "user_type", 0);
        SPUtil.put(this, "user_describe", "");
        SPUtil.put(this, "user_name", "");
        SPUtil.put(this, "t_user_name", "");
        InfoHelper.destroyHelper();
        Intent intent = new Intent(this, LoginTwoActivity.class);
        // NEW_TASK with CLEAR_TASK starts the login screen in a fresh task, removing this activity
        // and everything else in the old task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadPopups() {
        // typeid is the saved role plus 3 for a logged-in user (role 2 gives 5), and a fixed 7
        // otherwise.
        int typeId = SPUtil.getInt(MainActivity.this, "user_role") + 3;
        final String url;
        if (loggedIn) {
            url = "http://service.example:8080/cctv/AppInterface/PopupActSkip?typeid=" + typeId + "&UserID=" + userName;
        } else {
            url = "http://service.example:8080/cctv/AppInterface/PopupActSkip?typeid=7&UserID=" + userName;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return HttpGetString.requestByGet(url);
            }

            @Override
            protected void onPostExecute(String popupJson) {
                super.onPostExecute(popupJson);
                if (popupJson == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    HomeVpInfo popup = gson.fromJson(popupJson, HomeVpInfo.class);
                    // popupList is kept even when nothing is shown, for showPendingPopup; a null
                    // data list throws at size() and is only logged.
                    popupList = popup.data;
                    // Shows at most one dialog: the last entry with IsFull 1 wins, otherwise the
                    // first entry. For IsFull values [0, 1, 1] the third entry is shown, and for
                    // [0, 0] the first.
                    if (popupList.size() > 0 && isResumed) {
                        HomeVpInfo.Data fullActivity = null;
                        for (HomeVpInfo.Data dp : popupList) {
                            if (dp.IsFull == 1) {//弹出窗口为全屏
                                fullActivity = dp;
                            }
                        }
                        if (fullActivity != null) {
                            showActiveDialog(fullActivity);
                            return;
                        }
                        showActiveDialog(popupList.get(0));
                    }
                } catch (Exception e) {
                    Log.i("mylog", " : " + e.toString());
                }
            }
        }.execute();
    }

    public void checkBindPhoneOrPopups() {
        boolean hasBindPhone = SPUtil.getBoolean(this, "user_has_phone", false);
        boolean isShowBindPhoneWarn = SPUtil.getBoolean(this, "is_show_bing_phone_warn", true);
        // The prompt appears once: the flag is cleared after showing it, and popups are skipped on
        // that call. Later calls fall through to loadPopups.
        if (loggedIn && !hasBindPhone && isShowBindPhoneWarn) {
            Utils.showBindPhoneDialog(this);
            SPUtil.put(this, "is_show_bing_phone_warn", false);
            return;
        } else {
            loadPopups();
        }
    }

    private void checkUpdate() {//检查更新
        UpdateLoadCallback callback;
        // On API 23 and above, a true checkPermission result leads to a permission request and a
        // return, so the update check then runs from onRequestPermissionsResult. A false result,
        // or an older API, runs it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean idGranted = MyPermissionCheck.checkPermission(this, MyPermissionCheck.P_STORAGE);
            if (idGranted) {
                MyPermissionCheck.toRequestPermis(this, null, MyPermissionCheck.P_STORAGE);
                return;
            } else {
                callback = new UpdateCallback();
            }
        } else {
            callback = new UpdateCallback();
        }
        // UpdateCallback.continueStep, when UpdateChecker calls it, goes on to
        // checkBindPhoneOrPopups.
        UpdateChecker.checkUpdate(this, callback);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadAttentionCount() { // 更新推送设置
        final String url = "http://service.example:8080/cctv/AppInterface/GetAttCount?UserID=" + userName;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return HttpGetString.requestByGet(url);
            }

            @Override
            protected void onPostExecute(String attentionCount) {
                super.onPostExecute(attentionCount);
                if (attentionCount == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    AttentionTea attentionTea = gson.fromJson(attentionCount, AttentionTea.class);
                    // The parsed data list goes whole to updatePushTags, which sets the
                    // notification style, tags and alias; a null response leaves push settings
                    // untouched.
                    List<AttentionTea.Data> attentionTeas = attentionTea.data;
                    updatePushTags(attentionTeas);
                } catch (Exception e) {
                    Log.i("mylog", " : " + e.toString());
                }
            }
        }.execute();
    }


    /**
     * Shows the last entry with IsFull 0, ignoring full-screen ones, and shows nothing when paused
     * or when no such entry exists. popupList must already have been set by loadPopups.
     */
    public void showPendingPopup() {
        if (isResumed) {
            HomeVpInfo.Data showPopup = null;
            for (HomeVpInfo.Data dp : popupList) {
                if (dp.IsFull == 0) {//弹出窗口在主界面
                    showPopup = dp;
                }
            }
            if (showPopup != null) {
                showActiveDialog(showPopup);
            }
        }
    }

    /**
     * Static, with a weak reference, so queued delayed messages do not keep a finished activity
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class MainActivityHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        public MainActivityHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            if (activity == null)
                return;
            // Codes: 6 and 8 switch to tabs 3 and 2; 7 switches to tab 3 and pages it; 9 retries
            // the page forward; 10 retries selectTabWithPage. For 7 and 10, obj must hold an
            // Integer.
            switch (msg.what) {
                case 6:
                    activity.selectTab(3);
                    break;
                case 7:
                    int index = (Integer) msg.obj;
                    // Saved before forwarding, so a message-9 retry from forwardPageToQuesFragment
                    // uses this page.
                    activity.currentIndex = index;
                    activity.selectTab(3);
                    activity.forwardPageToQuesFragment(index);
                    break;
                case 8:
                    activity.selectTab(2);
                    break;
                case 9:  //fragment未创建成功，延时后重新请求
                    activity.forwardPageToQuesFragment(activity.currentIndex);
                    break;
                case 10: //activity未处于resume状态时的延时重试
                    int ind = (Integer) msg.obj;
                    activity.currentIndex = ind;
                    activity.selectTabWithPage(3, ind);
                    break;
            }
        }
    }

    /**
     * An inner class, not static, so continueStep can call the activity's checkBindPhoneOrPopups
     * after the update check.
     */
    private class UpdateCallback implements UpdateLoadCallback {
        @Override
        public void continueStep() {
            checkBindPhoneOrPopups();
        }
    }
}
