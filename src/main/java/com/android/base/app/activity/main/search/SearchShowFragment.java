/*
 * Shows the stored search history and the server's hot-search terms as two tag groups, and turns a
 * tap on either tag into a search. A tag tap posts its text under the new_search_main_act tag, and
 * TeacherSearchMainActivity receives it to fill its input and run the search. The history comes
 * from the same comma-joined preference that SearchResultFragment writes. initData loads it once,
 * and the refresh_search_history_news subscriber reloads it after each search. The hot terms come
 * from a single request made in initData.
 */
package com.android.base.app.activity.main.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.base.BaseFragment;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchShowFragment extends BaseFragment {

    /**
     * Mirrors the history tags on screen; it is rebuilt from preferences on each load.
     */
    private List<String> tagData = new ArrayList<>();
    /**
     * Hot-search values from the latest successful reply.
     */
    private List<String> sData = new ArrayList<>();
    @Bind(R.id.tagcontainerLayout)
    TagContainerLayout tagcontainerLayout;
    @Bind(R.id.clearTv)
    TextView clearTv;
    @Bind(R.id.tagcontainerLayout1)
    TagContainerLayout tagcontainerLayout1;

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_search_show;
    }

    @Override
    public void initComponents(View view) {


        tagcontainerLayout1.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The activity's subscriber puts this text in its search box and presses the
                // search button.
                EventBus.getDefault().post(text, "new_search_main_act");

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        tagcontainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String searchStr) {
                EventBus.getDefault().post(searchStr, "new_search_main_act");

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is stored, and both loaders skip it, so no history tags are
                // shown until a new search is saved.
                tagData.clear();
                tagcontainerLayout.removeAllTags();
                SharedPreferencesUtil.setValue(mContext,"search_history_teacher","");
            }
        });
    }

    @Override
    public void initData() {


        String history = SharedPreferencesUtil.getValue(mContext, "search_history_teacher", "");
        // With empty history, the tags already shown are left as they are rather than cleared.
        if (!StringUtil.isEmpty(history)) {
            // The stored string ends with a comma, and split drops the trailing empty piece, so no
            // blank tag appears.
            String[] hisKey = history.split(",");
            tagData.clear();
            tagData.addAll(Arrays.asList(hisKey));
            tagcontainerLayout.removeAllTags();
            tagcontainerLayout.setTags(tagData);
        }
        // DataCallBack dismisses the dialog on both success and error.
        showProgressDialog();
        HttpRequest.getHotSearchData(mContext, new DataCallBack());
    }


    @Subscriber(tag = "refresh_search_history_news")
    private void onEventRefresh(Object event) {
        String history = SharedPreferencesUtil.getValue(mContext, "search_history_teacher", "");
        if (!StringUtil.isEmpty(history)) {
            String[] hisKey = history.split(",");
            tagData.clear();
            tagData.addAll(Arrays.asList(hisKey));
            tagcontainerLayout.removeAllTags();
            tagcontainerLayout.setTags(tagData);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(String response, int id) {

            dismissProgressDialog();

            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // Only code 200 replaces the hot tags; any other code, or a failed request, leaves the
            // previous tags.
            if (resp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(resp.getData());

                String sDataStr = jsonObject.getString("hotSearchList");
                JSONArray jsonArray = JSONArray.parseArray(sDataStr);
                sData.clear();
                // Each array element adds its search_value string as one tag.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject tempObject = jsonArray.getJSONObject(i);
                    sData.add(tempObject.getString("search_value"));
                }
                tagcontainerLayout1.removeAllTags();
                tagcontainerLayout1.setTags(sData);

            }
        }
    }


}
