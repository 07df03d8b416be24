/*
 * Shows the saved news search history as clickable tags. The history is read from the
 * comma-separated "search_history_news" preference when the fragment loads and again whenever a
 * "refresh_search_history_news" event arrives. Clicking a tag posts its text under the
 * "new_search_main_act" tag, and the clear button empties the tags and the stored history.
 */
package com.android.base.app.fragment.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

import com.android.base.app.base.BaseFragment;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewSearchShowFragment extends BaseFragment {
    @Bind(R.id.tagcontainerLayout)
    TagContainerLayout tagcontainerLayout;
    @Bind(R.id.clearTv)
    TextView clearTv;
    /**
     * Holds the current tag texts; it is rebuilt from preferences rather than edited item by item.
     */
    private List<String> tagData = new ArrayList<>();
    @Override
    public int getMainContentViewId() {
        return R.layout.frag_new_search_show;
    }

    @Subscriber(tag = "refresh_search_history_news")
    private void onEventRefresh(Object event) {
        // An empty stored history leaves the displayed tags unchanged; only the clear button
        // removes them.
        String tags = SharedPreferencesUtil.getValue(mContext, "search_history_news", "");
        if(!StringUtil.isEmpty(tags)){
            String[] tagsArr = tags.split(",");

            tagData.clear();
            tagData.addAll(Arrays.asList(tagsArr));
            tagcontainerLayout.removeAllTags();
            tagcontainerLayout.setTags(tagData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initComponents(View rootView) {
        tagcontainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The tag's text is posted as the event payload, so the receiver gets the keyword
                // itself.
                EventBus.getDefault().post(text,"new_search_main_act");
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list, the view and the preference together, so a later reload does
                // not bring the old tags back.
                tagData.clear();
                tagcontainerLayout.removeAllTags();
                SharedPreferencesUtil.setValue(mContext, "search_history_news", "");
            }
        });
    }

    @Override
    public void initData() {
        String tags = SharedPreferencesUtil.getValue(mContext, "search_history_news", "");
        if(!StringUtil.isEmpty(tags)){
            String[] tagsArr = tags.split(",");
            tagData.clear();
            tagData.addAll(Arrays.asList(tagsArr));
            tagcontainerLayout.removeAllTags();
            tagcontainerLayout.setTags(tagData);
        }

    }
}
