/*
 * Shows an investor registration form, fills it from the server and posts the edited values back.
 * onCreate binds the views, builds the picker option lists and sends the load request, whose JSON
 * reply fillForm parses into a RegistrationBean and writes into the eleven inputs. Clicks arrive
 * at onViewClicked. The date and list pickers write the user's choice into a text view through
 * small listener classes keyed by index 0 or 1, and the checkbox sets agreed. The submit view
 * checks all eleven values and posts them; a reply of "1" shows a success toast, and
 * ActivityHandler finishes the activity two seconds later.
 */
package com.talrilia.yougudashi.activity;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.RegistrationBean;
import com.talrilia.yougudashi.util.IDCardVerifyUtil;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.PickerDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    @Bind(R.id.cb_reg)
    CheckBox cbReg;
    @Bind(R.id.tv_reg_yes)
    TextView tvRegYes;
    @Bind(R.id.iv_reg_back)
    ImageView ivRegBack;
    @Bind(R.id.et_reg_name)
    EditText etRegName;
    @Bind(R.id.et_reg_control)
    EditText etRegControl;
    @Bind(R.id.et_reg_benefit)
    EditText etRegBenefit;
    @Bind(R.id.tv_reg_birth)
    TextView tvRegBirth;
    @Bind(R.id.et_reg_id)
    EditText etRegId;
    @Bind(R.id.tv_reg_expire)
    TextView tvRegExpire;
    @Bind(R.id.tv_reg_education)
    TextView tvRegEducation;
    @Bind(R.id.tv_reg_job)
    TextView tvRegJob;
    @Bind(R.id.et_reg_company)
    EditText etRegCompany;
    @Bind(R.id.et_reg_address)
    EditText etRegAddress;
    @Bind(R.id.et_reg_postcode)
    EditText etRegPostcode;
    /**
     * Set to true in onCreate only after ButterKnife has bound the views; fillForm returns early
     * while this is false, so it never writes to unbound fields.
     */
    private boolean ready = false;
    /**
     * The array order is the order shown in the picker; initOptions copies it into educationList,
     * and jobOptions into jobList in the same way.
     */
    private String[] educationLevels = new String[]{"博士", "硕士", "本科", "大专", "中专", "高中", "初中及以下"};
    private String[] jobOptions = new String[]{"党政机关工作人员", "企事业单位职工", "农民", "个体工商户", "学生", "证券从业人员", "无业", "其他"};
    /**
     * Parallel to formValues: fieldLabels[i] names the input that submit reads into formValues[i],
     * for example index 4 for etRegId, so both arrays must keep the same eleven-slot order.
     */
    private String[] fieldLabels = new String[]{"投资者姓名", "实际投资控制人", "实际投资受益人", "出生日期", "二代身份证号码", "证件到期日", "学历", "职业", "工作单位", "联系地址", "邮编"};
    /**
     * Written only by submit and read afterwards by the request's getParams, so it holds the
     * trimmed values of the latest submit attempt.
     */
    private String[] formValues = new String[11];
    /**
     * Mirrors the checkbox and is changed only in the cb_reg click branch; submit runs only while
     * it is true.
     */
    private boolean agreed = false;
    private ArrayList<String> educationList = new ArrayList<>();
    private ArrayList<String> jobList = new ArrayList<>();
    /**
     * Read in loadUserInfo during onCreate, so it is set before any submit click can send it as
     * UserID.
     */
    private String userName;
    private ActivityHandler handler;

    /**
     * 加载客户信息
     */
    private void loadUserInfo() {
        // The stored user name is appended unencoded as the UserID query value.
        userName = SPUtil.getString(this, "user_name");
        String url = "http://app.registration.example:8080/cctv/InvestorInfo/GetInvestorInfo?&UserID=" + userName;
        // A null request body makes this a GET. Volley delivers both callbacks on the main thread,
        // so fillForm can set views directly. The reply is turned back into a string for Gson.
        JsonObjectRequest req = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                fillForm(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(RegistrationActivity.this, "网络连接异常");
            }
        });
        VolleyUtil.getQueue(this).add(req);
    }

    /**
     * 显示日期选择器
     *
     * @param code 0 出生日期，1 证件到期日
     */
    private void showDatePicker(int code) {
        // 显示日期选择器
        DatePickerDialog dialog;
        // The dialog opens on today's date taken from the default calendar.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // DatePickerDialog 的月份从 0 开始
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // From API 21 the Material light alert theme is used; older versions fall back to the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, new DatePickListener(code), year, month, day);
        } else {
            dialog = new DatePickerDialog(this, new DatePickListener(code), year, month, day);
        }
        dialog.show();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The call order matters: views are bound before ready becomes true and before the load
        // request is sent, so a reply can always fill the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        ready = true;
        initOptions();
        loadUserInfo();
        // The handler is created here, before any submit click can schedule the delayed finish
        // message on it.
        handler = new ActivityHandler(this);
        // Starts selected while agreed is false; the cb_reg branch keeps the selection opposite to
        // agreed from then on.
        tvRegYes.setSelected(true);
    }

    @OnClick({R.id.cb_reg, R.id.iv_reg_back, R.id.tv_reg_yes, R.id.tv_reg_birth, R.id.tv_reg_expire, R.id.tv_reg_education, R.id.tv_reg_job})
    public void onViewClicked(View view) {
        // Dispatches on view id. The 0 or 1 passed to showPicker and showDatePicker decides which
        // text view receives the picked value.
        switch (view.getId()) {
            // 选择学历
            case R.id.tv_reg_education:
                showPicker(0);
                break;
            // 选择职业
            case R.id.tv_reg_job:
                showPicker(1);
                break;
            // 出生日期
            case R.id.tv_reg_birth:
                showDatePicker(0);
                break;
            // 证件到期日期
            case R.id.tv_reg_expire:
                showDatePicker(1);
                break;
            // 点击Back
            case R.id.iv_reg_back:
                finish();
                break;
            // 点击"是"
            case R.id.tv_reg_yes:
                // Submits only if the checkbox was checked at its most recent click; otherwise a
                // toast asks the user to tick the declaration.
                if (agreed) {
                    submit();
                } else {
                    Utils.showTopToast(RegistrationActivity.this, "请勾选声明");
                }
                break;
            case R.id.cb_reg:
                // The click has already toggled the box, so isChecked gives the state the user now
                // sees.
                agreed = cbReg.isChecked();
                if (agreed) {
                    tvRegYes.setSelected(false);
                } else {
                    tvRegYes.setSelected(true);
                }

                break;
        }
    }

    /**
     * 选择器监听
     */
    private class EducationJobPickListener implements PickerDialog.OnTimePickListener {
        /**
         * Set to 0 for education and any other value for job; it picks the text view that onClick
         * writes to.
         */
        int index;

        public EducationJobPickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(String time) {
            if (index == 0) {
                tvRegEducation.setText(time);
            } else {
                tvRegJob.setText(time);
            }
        }
    }

    /**
     * 显示Picker Dialog
     */
    private void showPicker(int code) {
        // 显示选择器
        ArrayList<String> list;
        String title;
        // Code 0 selects the education list and title; any other code selects the job list.
        if (code == 0) {
            list = educationList;
            title = "选择学历";
        } else {
            list = jobList;
            title = "选择职业";
        }
        // A new dialog is built on every click, sharing the list built once by initOptions.
        PickerDialog dialog = new PickerDialog(this, list);
        dialog.setDialogMode();
        // 选择监听
        PickerDialog.OnTimePickListener listener = new EducationJobPickListener(code);
        dialog.setTimePickListener(listener);
        // 设置标题
        dialog.setTitleText(title);
        dialog.show();
    }

    /**
     * 显示提交成功的Toast
     */
    private void showSuccessToast() {
        // Uses the same custom layout as the empty-field toast, but also sets the commit icon, and
        // shows it centered for the short duration.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_registration, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_dg_reg);
        TextView tv = (TextView) view.findViewById(R.id.tv_dg_reg);
        iv.setImageResource(R.drawable.icon_registration_commit);
        tv.setText("提交成功");
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 提交
     */
    private void submit() {
        // Every value is trimmed, so an input holding only spaces counts as empty in the check
        // below.
        formValues[0] = etRegName.getText().toString().trim();
        formValues[1] = etRegControl.getText().toString().trim();
        formValues[2] = etRegBenefit.getText().toString().trim();
        formValues[3] = tvRegBirth.getText().toString().trim();
        formValues[4] = etRegId.getText().toString().trim();
        formValues[5] = tvRegExpire.getText().toString().trim();
        formValues[6] = tvRegEducation.getText().toString().trim();
        formValues[7] = tvRegJob.getText().toString().trim();
        formValues[8] = etRegCompany.getText().toString().trim();
        formValues[9] = etRegAddress.getText().toString().trim();
        formValues[10] = etRegPostcode.getText().toString().trim();
        // Stops at the first empty index. For example, a filled name with an empty etRegControl
        // gives i = 1, and the toast shows fieldLabels[1] followed by the "cannot be empty"
        // suffix.
        for (int i = 0; i < 11; i++) {
            if (TextUtils.isEmpty(formValues[i])) {
                showEmptyFieldToast(i);
                return;
            }
        }
        // The ID number format is checked only after all eleven values are non-empty.
        if (!IDCardVerifyUtil.verifyId(formValues[4])) {
            Utils.showTopToast(this, "身份证号码格式错误");
            return;
        }
        Utils.showTopToast(this, "正在提交，请稍候...");
        // URL
        String url = "http://app.registration.example:8080/cctv/InvestorInfo/AddQuestion";
        // A POST whose form body comes from getParams below; the request is queued on the shared
        // Volley queue at the end of submit.
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only an exact body of "1" counts as success; any other body shows the generic
                // failure toast.
                if (response.equals("1")) {
                    showSuccessToast();
                    // Message code 2 is the only one ActivityHandler acts on, and the 2000 ms
                    // delay keeps the success toast visible before the activity closes.
                    handler.sendEmptyMessageDelayed(2, 2000);
                } else {
                    Utils.showTopToast(RegistrationActivity.this, "请求数据失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(RegistrationActivity.this, "网络连接异常");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String TrueName = Md5Utils.getBase64(formValues[0]);
                String ControlName = Md5Utils.getBase64(formValues[1]);
                String IncomeName = Md5Utils.getBase64(formValues[2]);
                String Education = Md5Utils.getBase64(formValues[6]);
                String Profession = Md5Utils.getBase64(formValues[7]);
                String WorkUnit = Md5Utils.getBase64(formValues[8]);
                String ContactAddress = Md5Utils.getBase64(formValues[9]);
                params.put("UserID", userName);
                params.put("TrueName", TrueName);
                params.put("ControlName", ControlName);
                params.put("IncomeName", IncomeName);
                params.put("Birthdate", formValues[3]);
                params.put("IDCardNo", formValues[4]);
                params.put("IDExpiryDate", formValues[5]);
                params.put("Education", Education);
                params.put("Profession", Profession);
                params.put("WorkUnit", WorkUnit);
                params.put("ContactAddress", ContactAddress);
                params.put("PostCode", formValues[10]);
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(req);
    }

    /**
     * 显示11个文本框中，某个为空的提示
     *
     * @param index 索引
     */
    private void showEmptyFieldToast(int index) {
        // Uses the same layout as the success toast but leaves its image unset and only fills in
        // the text.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_registration, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_dg_reg);
        tv.setText(fieldLabels[index] + "不能为空");
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 初始化学历和职业选项
     */
    private void initOptions() {
        // Runs once from onCreate; calling it again would add the options a second time.
        for (int i = 0; i < educationLevels.length; i++) {
            educationList.add(educationLevels[i]);
        }
        for (int i = 0; i < jobOptions.length; i++) {
            jobList.add(jobOptions[i]);
        }
    }

    /**
     * 内部类，用于日期回调
     */
    private class DatePickListener implements DatePickerDialog.OnDateSetListener {
        int index;

        public DatePickListener(int index) {
            this.index = index;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, so 1 is added. Parts are not zero-padded: a month
            // index of 2 and day 5 give "year-3-5".
            String time = year + "-" + (month + 1) + "-" + dayOfMonth;
            if (index == 0) {
                tvRegBirth.setText(time);
            } else {
                tvRegExpire.setText(time);
            }
        }
    }

    /**
     * 填充表单
     *
     * @param s 客户信息JSON
     */
    private void fillForm(String s) {
        // Guards against a reply that arrives before the views are bound.
        if (!ready) {
            return;
        }
        Gson mapper = new Gson();
        // Gson fills bean fields whose names match the JSON keys; a missing key leaves its field
        // null, and the matching view then shows empty text.
        RegistrationBean bean = mapper.fromJson(s, RegistrationBean.class);
        etRegName.setText(bean.TrueName);
        etRegControl.setText(bean.ControlName);
        etRegBenefit.setText(bean.IncomeName);
        tvRegBirth.setText(bean.Birthdate);
        etRegId.setText(bean.IDCardNo);
        tvRegExpire.setText(bean.IDExpiryDate);
        tvRegEducation.setText(bean.Education);
        tvRegJob.setText(bean.Profession);
        etRegCompany.setText(bean.WorkUnit);
        etRegAddress.setText(bean.ContactAddress);
        etRegPostcode.setText(bean.PostCode);
    }

    /**
     * 内部Handler，收到信息后关闭该Activity
     */
    private static class ActivityHandler extends Handler {
        /**
         * A weak reference means a pending delayed message does not keep a closed activity alive;
         * if the activity is gone, the message is ignored.
         */
        WeakReference<RegistrationActivity> activityRef;

        public ActivityHandler(RegistrationActivity activity) {
            activityRef = new WeakReference<RegistrationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegistrationActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only message code 2, sent after a successful submit, closes the activity.
            if (msg.what == 2) {
                activity.finish();
            }
        }
    }
}
