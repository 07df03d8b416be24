/*
 * Hosts a search box with a two-state button above two fragments from the layout: the history and
 * hot-tag view, and the result list. Typing switches the button between search mode and cancel
 * mode, and brings back the history view when the box is empty. Pressing the button in search mode
 * shows the results and passes the trimmed text to SearchResultFragment.setData. Tag taps from
 * SearchShowFragment arrive as events that fill the box and press the button.
 */
package com.android.base.app.activity.main.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.base.BaseFragmentActivity;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

import org.simple.eventbus.Subscriber;

public class TeacherSearchMainActivity extends BaseFragmentActivity {


    @Bind(R.id.searchContentTv)
    EditText searchContentTv;
    @Bind(R.id.searchBtn)
    TextView searchBtn;

    SearchShowFragment fragShow;
    SearchResultFragment fragResult;


    /**
     * True while the box holds non-blank text; the button then searches instead of closing the
     * activity.
     */
    private boolean isSearch = false;


    @Override
    protected int getMainContentViewId() {
        return R.layout.act_teacher_searcher_main;
    }

    @Override
    protected void initComponents() {


        fragShow = (SearchShowFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragShow);
        fragResult = (SearchResultFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragResult);

        // Both fragments come from the layout, so their views exist here; the history view is
        // shown first.
        fragShow.getView().setVisibility(View.VISIBLE);
        fragResult.getView().setVisibility(View.GONE);


        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSearch) {
                    // The flag is cleared after one search, so a second press with unchanged text
                    // closes the activity; the label switches back to match.
                    isSearch = false;
                    searchBtn.setText("取消");

                    fragShow.getView().setVisibility(View.GONE);
                    fragResult.getView().setVisibility(View.VISIBLE);

                    String key = searchContentTv.getText().toString().trim();
                    fragResult.setData(key);
                } else {
                    finish();
                }

            }
        });

        searchContentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Text made only of whitespace counts as empty and returns to the history view.
                if (StringUtil.isEmpty(searchContentTv.getText().toString().trim())) {
                    isSearch = false;
                    searchBtn.setText("取消");

                    fragShow.getView().setVisibility(View.VISIBLE);
                    fragResult.getView().setVisibility(View.GONE);
                } else {
                    // Non-empty text only arms the button; the search runs when it is pressed.
                    isSearch = true;
                    searchBtn.setText("搜索");


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Subscriber(tag = "new_search_main_act")
    private void onEventSearch(String text) {
        // setText triggers onTextChanged first, which sets isSearch for non-blank text, so the
        // click below then searches; a blank tag text would close the activity instead.
        searchContentTv.setText(text);
        searchBtn.performClick();
    }

    @Override
    protected void initData() {


    }
}
