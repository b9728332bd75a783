/*
 * Shows a dialog fragment whose dialog_sell_buy layout holds five text views and two answer views.
 * onCreateView inflates the layout and binds the fields through the generated binder, and
 * onDestroyView clears those bindings after the parent teardown has run.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;

@Deprecated
public class SellBuyDialogFragment extends BaseDialogFragment {

    @Bind(R.id.tvd_bs_title)
    TextView tvdBsTitle;
    @Bind(R.id.tvd_bs_code)
    TextView tvdBsCode;
    @Bind(R.id.tvd_bs_name)
    TextView tvdBsName;
    @Bind(R.id.tvd_bs_price)
    TextView tvdBsPrice;
    @Bind(R.id.tvd_bs_num)
    TextView tvdBsNum;
    @Bind(R.id.tvd_bs_no)
    TextView tvdBsNo;
    @Bind(R.id.tvd_bs_yes)
    TextView tvdBsYes;

    public static SellBuyDialogFragment newInstance() {
        return new SellBuyDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout parameters on its root element
        // are not resolved against the container.
        View v = inflater.inflate(R.layout.dialog_sell_buy, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding comes last, so the parent's teardown still sees the bound fields.
        ButterKnife.unbind(this);
    }

    /**
     * Both answer views are routed here by the binder, and the view id tells them apart.
     */
    @OnClick({R.id.tvd_bs_no, R.id.tvd_bs_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvd_bs_no:
                break;
            case R.id.tvd_bs_yes:
                break;
        }
    }
}
