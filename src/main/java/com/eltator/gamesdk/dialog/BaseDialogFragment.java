/*
 * Base for the SDK's dialog fragments. It sets a no-title custom style, inflates the layout the
 * subclass names, and passes the view to initView before returning it. All resources are looked up
 * by name through TwUtils.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 弹窗基类：按名字加载布局（getLayoutId），再由子类initView
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored because onCreate and onCreateView both resolve resources through it. onAttach
        // runs before both of them.
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, TwUtils.addRInfo(mContext, "style", "tw_CustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId returns a resource name, not an id, and this line turns it into the layout
        // id.
        View view = inflater.inflate(TwUtils.addRInfo(mContext, "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}
