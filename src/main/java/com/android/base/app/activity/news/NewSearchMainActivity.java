/*
 * Runs a search screen with two layout fragments: the NewSearchShowFragment view shown while the
 * box is empty and the NewSearchResultFragment view shown after a search. The text watcher sets
 * isSearch and the button label, and the button either sends the trimmed query to
 * fragResult.setData or closes the screen. Events tagged new_search_main_act fill the box and
 * press the button in code.
 */
package com.android.base.app.activity.news;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.base.BaseFragmentActivity;
import com.android.base.app.fragment.news.NewSearchResultFragment;
import com.android.base.app.fragment.news.NewSearchShowFragment;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

import org.simple.eventbus.Subscriber;

public class NewSearchMainActivity extends BaseFragmentActivity {

    @Bind(R.id.searchContentTv)
    EditText searchContentTv;
    @Bind(R.id.searchBtn)
    TextView searchBtn;

    NewSearchShowFragment fragShow;
    NewSearchResultFragment fragResult;

    /**
     * True only while the box holds non-blank text that has not yet been searched; the button
     * reads it to choose between searching and finishing.
     */
    private boolean isSearch = false;

    @Override
    protected void initComponents() {
        // Both fragments must be declared in this layout and have views by now, since getView is
        // dereferenced straight away.
        fragShow = (NewSearchShowFragment) getSupportFragmentManager().findFragmentById(R.id.fragShow);
        fragResult =  (NewSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fragResult);

        fragShow.getView().setVisibility(View.VISIBLE);
        fragResult.getView().setVisibility(View.GONE);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isSearch){
                    // Resetting the flag turns the button back into cancel, so a second tap
                    // without editing closes the screen.
                    isSearch = false;
                    searchBtn.setText("取消");
                    fragShow.getView().setVisibility(View.GONE);
                    fragResult.getView().setVisibility(View.VISIBLE);
                    String contentSearch = searchContentTv.getText().toString().trim();
                    fragResult.setData(contentSearch);
                }else{
                    finish();
                }
            }
        });

        searchContentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only text counts as empty and returns to the NewSearchShowFragment
                // view.
                if(StringUtil.isEmpty(searchContentTv.getText().toString().trim())){
                    isSearch = false;
                    searchBtn.setText("取消");
                    fragShow.getView().setVisibility(View.VISIBLE);
                    fragResult.getView().setVisibility(View.GONE);
                }else{
                    isSearch = true;
                    searchBtn.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Subscriber(tag = "new_search_main_act")
    private void onEventSearch(String searchValue){
        // setText fires the text watcher first, so a non-blank value makes the click search for
        // it, while a blank value makes the click finish the screen.
        searchContentTv.setText(searchValue);
        searchBtn.performClick();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_new_search_main;
    }
}
