/*
 * Shows a full-screen welcome image whose drawable resource id is supplied through setImg.
 */
package com.android.base.app.fragment.welcome;

import android.view.View;
import android.widget.ImageView;

import com.android.base.app.base.BaseFragment;
import com.vma.tianq.app.R;

/**
 * 启动页
 */
public class WelcomeFragment extends BaseFragment {
    View view = null;
    int imgId;
    @Override
    public int getMainContentViewId() {
        return R.layout.frag_welcome;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initComponents(View view) {
        ImageView iw = (ImageView) view.findViewById(R.id.welcome_Img);
        // imgId is read here, so setImg must be called before the view is built for the chosen
        // image to appear.
        iw.setBackgroundResource(imgId);
    }

    public void setImg(int imgId){
        this.imgId = imgId;
    }


}
