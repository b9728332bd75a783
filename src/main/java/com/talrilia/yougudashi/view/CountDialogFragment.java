/*
 * Deprecated dialog that shows how many uses of one action remain: listening, asking or
 * discussing, chosen by the "target" argument. onCreateView reads the matching count and the user
 * role from SPUtil and labels both buttons. The continue button calls the listener set through
 * setCountListener only when at least one use remains. The buy button first requires a bound phone
 * and otherwise opens a purchase whose level depends on the role.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToPayUtil;
import com.talrilia.yougudashi.util.Utils;

@Deprecated
public class CountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Read in onCreateView from the preference key that matches targetStyle; stored values below 1
     * are displayed as 0.
     */
    private int count;   // 剩余次数
    private int targetStyle;
    /**
     * Role 0 buys with level 1, and any higher role buys with level 2. The buy button label
     * switches at role 2, not at role 1.
     */
    private int userRole;

    private OnDialogClickListener countListener;

    public static CountDialogFragment newInstance(int edit) {
        Bundle args = new Bundle();
        args.putInt("target", edit);

        CountDialogFragment fragment = new CountDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_count_listen:
                // 继续
                if (countListener != null) {
                    // With no uses left, a toast is shown, but the break still reaches dismiss().
                    // Without a listener, the click only dismisses the dialog.
                    if (count < 1) {
                        Utils.showTopToast(getActivity(), "您的剩余次数已用完！");
                    } else {
                        countListener.onClickYes();
                    }
                }
                break;
            case R.id.tv_count_buy:
                // 购买
                if (userRole < 1) {
                    if (!SPUtil.getBoolean(getActivity(), "user_has_phone", false)) {
                        // 若未绑定手机号,弹窗引导用户绑定
                        Utils.showBindPhoneDialog(getActivity());
                        // Returning here keeps the dialog open while the bind-phone dialog is
                        // shown.
                        return;
                    } else {
                        ToPayUtil.toBuyAccess(getActivity(), 1);
                    }
                } else {
                    if (!SPUtil.getBoolean(getActivity(), "user_has_phone", false)) {
                        // 若未绑定手机号,弹窗引导用户绑定
                        Utils.showBindPhoneDialog(getActivity());
                        return;
                    } else {
                        ToPayUtil.toBuyAccess(getActivity(), 2);
                    }
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A missing "target" reads as 0, the listening variant.
        targetStyle = args.getInt("target");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_count, null);

        TextView tvTag = (TextView) root.findViewById(R.id.tv_count_tag);
        TextView tvNum = (TextView) root.findViewById(R.id.tv_count_num);
        TextView tvListen = (TextView) root.findViewById(R.id.tv_count_listen);
        TextView tvBuy = (TextView) root.findViewById(R.id.tv_count_buy);

        userRole = SPUtil.getInt(getActivity(), "user_role");

        tvBuy.setText(userRole < 2 ? "更多次数" : "永久权限");

        String btnText;

        // 0 selects listening, 1 selects asking, and any other value, including negatives, selects
        // discussing.
        if (targetStyle == 0) {
            count = SPUtil.getInt(getActivity(), "listen_count");
            tvTag.setText("您的剩余偷听次数为：");
            btnText = "马上偷听";
        } else if(targetStyle == 1) {
            count = SPUtil.getInt(getActivity(), "ask_count");
            tvTag.setText("您的剩余提问次数为：");
            btnText = "马上提问";
        } else {
            count = SPUtil.getInt(getActivity(), "discuss_count");
            tvTag.setText("您的剩余讨论次数为：");
            btnText = "马上发起";
        }

        tvListen.setText(btnText);

        // An empty count disables nothing; it only relabels and recolors the button, and onClick
        // enforces the limit.
        if (count < 1) {
            tvNum.setText(String.valueOf(0));
            tvListen.setText("次数不足");
            tvListen.setTextColor(0xFFABABAB);
        } else {
            tvNum.setText(String.valueOf(count));
        }

        tvListen.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimTopBottom);
    }

    /**
     * Must be called before the continue button is pressed for that button to do anything beyond
     * dismissing.
     */
    public void setCountListener(OnDialogClickListener countListener) {
        this.countListener = countListener;
    }
}
