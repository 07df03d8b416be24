package com.android.base.app.activity.common;

import com.android.base.app.activity.CommonWebViewActivity;
import com.android.base.common.Config;

import java.util.Arrays;
import java.util.List;

/**
 * 静态页面: the page of extra "data_type" (zcxy 注册协议, lsxy 老师协议, cjwt 常见问题) under the
 * title of extra "data_title"
 */
public class StaticPageActivity extends CommonWebViewActivity {

    //页面类型, in the order of the server's static page ids
    private static final List<String> TYPES = Arrays.asList("zcxy", "lsxy", "cjwt");

    @Override
    protected void initData() {
        int id = TYPES.indexOf(getIntent().getStringExtra("data_type")) + 1;
        getIntent().putExtra("data_url", Config.HTML5_PAGE + "?type=staticPage&id=" + id);
        super.initData();
    }
}
