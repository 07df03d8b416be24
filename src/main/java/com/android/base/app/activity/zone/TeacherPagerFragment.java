/*
 * Shows a teacher's published activities and articles in a pull-to-refresh list, with the
 * teacher's profile text as a header row. The teacher entity is read from the fragment arguments
 * in initComponents, and the header, every request and the profile-edit event all read it, so it
 * must be set before any of them run. Every resume and every pull-down sets page back to 1 and
 * calls reqData. DataCallBack then parses two lists from the response into the adapter and ends
 * the refresh. When the viewer is that teacher, the header gets an edit icon that opens
 * EditDescActivity, and a post_edit_jianjie event later rewrites the header text.
 */
package com.android.base.app.activity.zone;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.TeacherPagerAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.TeacherPagerEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

/**
 * 老师主页的发表文章，发表活动
 */

public class TeacherPagerFragment extends BaseFragment {
    @Bind(R.id.listview)
    PtrListView listview;

    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private TextView jianJieTv;

    private TeacherPagerAdapter adapter;

    private TeacherKJEntity entity;

    private boolean isLastPage = false;

    private int page = 1;

    @Override
    public void initComponents(View v) {
        // The argument is required: initHeaderView and reqData both dereference entity, so this
        // must be assigned before either of them runs.
        entity = (TeacherKJEntity) getArguments().getSerializable("k_channel_id");

        initPtr();

        initHeaderView();

        adapter = new TeacherPagerAdapter(getActivity(),R.layout.item_teacher_pager);

        listview.setAdapter(adapter);

        // Tapping the empty view retries the request behind a progress dialog, which DataCallBack
        // dismisses on both success and error.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
    }

    private void initHeaderView() {
        View v = View.inflate(mContext,R.layout.widget_teacher_pager,null);

        jianJieTv = (TextView)v.findViewById(R.id.jianJieTv);

        listview.addHeaderView(v);

        // 自己本人可以修改简介
        final UserEntity user = MySelfInfo.getInstance().getUser();

        // The editable header is shown only when the logged-in user's id equals the teacher's id.
        // A null user or a null info map falls through to the plain-text branch.
        if (user != null && user.getUserInfoMap() != null &&
                user.getUserInfoMap().getId() == entity.getId()) {
            // A space is appended so the image span can cover that last character. For the profile
            // "abc", ss is "abc " with length 4, and the icon spans index 3 to 4, so the text
            // itself stays visible.
            SpannableString ss = new SpannableString(entity.getUser_profile() + " ");

            //获取被替换部分的长度
            int length = ss.length();
            //更改第一个参数可设置图片
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.edit_dark_icon);
            //必须要设置图片的大小否则不显示
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // ALIGN_BASELINE puts the bottom of the icon on the text baseline.
            ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            jianJieTv.setText(ss);

            jianJieTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EditDescActivity.class);

                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    //传递数据
                    intent.putExtra("data_desc", entity.getUser_profile());
                    // The editor opens with the current profile, which onEventJJ keeps in step
                    // with the header.
                    mContext.startActivity(intent);
                }
            });
        } else {
            jianJieTv.setText(entity.getUser_profile());
        }
    }

    public void initPtr(){

        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(final PtrFrameLayout frame) {
                // A pull-down always asks again from the first page.
                page = 1;
                reqData();
            }
        });

        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(final PtrFrameLayout frame) {
                // While isLastPage is false, every load-more gesture issues another request; once
                // it is true, the list is only told there is nothing more.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });

        // The list starts out reporting that it has no more pages.
        listview.setHasMore(false);
    }

    /**
     * 更改界面简介
     *
     * @param content 当前的简介内容
     */
    @Subscriber(tag = "post_edit_jianjie")
    private void onEventJJ(String content){
        // kept for the next edit, which starts from the entity's profile
        entity.setUser_profile(content);
        // Uses the same trailing-space recipe as initHeaderView, and always adds the edit icon,
        // which matches that method's owner branch. It relies on jianJieTv having been set by
        // initHeaderView.
        SpannableString ss = new SpannableString(content + " ");

        //获取被替换部分的长度
        int length = ss.length();
        //更改第一个参数可设置图片
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.edit_dark_icon);
        //必须要设置图片的大小否则不显示
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        jianJieTv.setText(ss);
    }

    @Override
    public void initData() {
        emptyView.setState(3);

        // Two blank entities are added before any response arrives; how they are drawn depends on
        // TeacherPagerAdapter.
        adapter.add(new TeacherPagerEntity());
        adapter.add(new TeacherPagerEntity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back to the fragment, for example after the editor closes, reloads from page 1.
        page = 1;

        reqData();
    }

    private void reqData() {

        // The teacher id is sent as a string, and each request gets its own DataCallBack.
        HttpRequest.getUserResumeData(getActivity(), entity.getId() + "", new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh or load-more indicator still running when the fragment pauses; the null
        // check covers a pause after the views are unbound.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_teacher_pager;
    }


    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "获取老师艺术活动和著作发表数据：" + e.getMessage());
            dismissProgressDialog();
            // A failed request hides the dialog and stops the pull-down indicator without touching
            // the adapter's rows.
            listview.refreshComplete();
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "获取老师艺术活动和著作发表数据：" + response);

            dismissProgressDialog();

            // The envelope's data field is itself a JSON string and is parsed a second time below.
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // When token_timeout is "y", the new token from the same response is stored before the
            // result code is checked.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }

            if (resp.getCode().equals("200")) {

                JSONObject jsonObject = JSONObject.parseObject(resp.getData());

                // Activities come from userResumeActiveList and articles from
                // userResumeArticleList, and both lists go to the adapter in one setData call.
                List<TeacherPagerEntity> jinRiEntities = JSONArray.parseArray(jsonObject.getString("userResumeActiveList")
                        , TeacherPagerEntity.class);

                List<TeacherPagerEntity> toutiaoEntities = JSONArray.parseArray(jsonObject.getString("userResumeArticleList")
                        , TeacherPagerEntity.class);

                adapter.setData(jinRiEntities,toutiaoEntities);

                listview.refreshComplete();

            } else if (resp.getCode().equals("40020")) {// 清除缓存并重新登录

                ToastUtil.showShort(resp.getMsg());

                // Code 40020 clears the cached session and sends the user to login. CLEAR_TOP
                // closes activities above an existing login screen.
                MySelfInfo.getInstance().clearCache(mContext);

                Intent intent = new Intent(mContext, LoginActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                mContext.startActivity(intent);
            } else {

                // Any other code ends the refresh and shows the server's message.
                listview.refreshComplete();
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }
}
