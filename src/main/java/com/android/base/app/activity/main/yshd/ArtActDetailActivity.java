/*
 * Displays one activity passed in the intent extra data_entity. initData fills an inflated list
 * header with its details, lists its content images, and sets the join button's text and
 * clickability. Tapping join opens either the login screen or the application screen. The
 * top-right icon fetches static data and then shares a link, and a pay_result event marks the
 * activity as joined. The entity read in initComponents is the state that every handler reads or
 * updates.
 */
package com.android.base.app.activity.main.yshd;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.ActEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.ShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

public class ArtActDetailActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.joinTv)
    TextView joinTv;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * These header views are not bound by ButterKnife; initData takes them from the inflated
     * header layout.
     */
    TextView titleTv, placeTv, feeTv, numTv, statusTv, actTimeTv,
            finishTimeTv, contentTv;
    private ActEntity entity;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_art_act_detail;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topTitleTv.setText("活动详情");
        topRightIv.setVisibility(View.VISIBLE);
        // entity is read from the intent here and then used by the header code, the join and share
        // handlers, and the pay_result handler.
        entity = (ActEntity) getIntent().getSerializableExtra("data_entity");
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // Sharing needs share_activity from the static data, so the dialog stays up until
                // StaticCallBack replies.
                HttpRequest.getStaticData(mContext, new StaticCallBack());
            }
        });
        joinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login, the user is sent to LoginActivity and the join screen is not
                // opened.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intentlogin = new Intent(mContext, LoginActivity.class);
                    intentlogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentlogin);
                    return;
                }
                Intent intent = new Intent(mContext, ApplyJoinActActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The entity is forwarded under the same extra key, data_entity.
                intent.putExtra("data_entity", entity);
                mContext.startActivity(intent);
            }
        });
    }

    @Subscriber(tag = "pay_result")
    private void onEventPayResult(Object obj) {
        // Updates the entity as well as the button, giving the same joined state that initData
        // sets up.
        entity.setIs_join("y");
        joinTv.setText("您已报名啦！");
        joinTv.setBackgroundColor(mContext.getResources().getColor(com.frame.base.R.color.tab_txt_off));
        joinTv.setClickable(false);
    }

    @Override
    protected void initData() {
        View header = View.inflate(mContext, R.layout.widget_art_act_header, null);
        placeTv = (TextView) header.findViewById(R.id.placeTv);
        feeTv = (TextView) header.findViewById(R.id.feeTv);
        numTv = (TextView) header.findViewById(R.id.numTv);
        statusTv = (TextView) header.findViewById(R.id.statusTv);
        actTimeTv = (TextView) header.findViewById(R.id.actTimeTv);
        finishTimeTv = (TextView) header.findViewById(R.id.finishTimeTv);
        titleTv = (TextView) header.findViewById(R.id.titleTv);
        contentTv = (TextView) header.findViewById(R.id.contentTv);
        // The header is attached before setAdapter is called, and the image rows scroll beneath
        // it.
        listView.addHeaderView(header);
        ListAdapter adapter = new ListAdapter(mContext, R.layout.item_image3);
        listView.setAdapter(adapter);
        titleTv.setText(entity.getTitle());
        placeTv.setText(entity.getActivity_place());
        feeTv.setText(entity.getActivity_money() + "元/人");
        // When is_limit is y, the remaining places are shown; any other value shows the unlimited
        // text.
        if (entity.getIs_limit().equals("y")) {
            numTv.setText(entity.getLeft_num() + "人");
        } else
            numTv.setText("不限");
        statusTv.setText(entity.getStatus());
        actTimeTv.setText(entity.getStart_time() + "~" + entity.getEnd_time());
        finishTimeTv.setText(entity.getCut_off_time());
        // The checks run in order and the first match wins: already joined, then a limit with 0
        // places left, then an ended status. For example, a joined user with 0 places left sees
        // the joined text. If none matches, the button keeps its default text and stays clickable.
        if (!StringUtil.isEmpty(entity.getIs_join()) && entity.getIs_join().equals("y")) {
            joinTv.setText("您已报名啦！");
            joinTv.setBackgroundColor(mContext.getResources().getColor(com.frame.base.R.color.tab_txt_off));
            joinTv.setClickable(false);
        } else if (entity.getIs_limit().equals("y") && entity.getLeft_num() == 0) {
            joinTv.setText("来晚啦，活动名额被抢光了！");
            joinTv.setBackgroundColor(mContext.getResources().getColor(com.frame.base.R.color.tab_txt_off));
            joinTv.setClickable(false);
        } else if (entity.getStatus().equals("已结束")) {
            joinTv.setText("报名结束");
            joinTv.setBackgroundColor(mContext.getResources().getColor(com.frame.base.R.color.tab_txt_off));
            joinTv.setClickable(false);
        }
        contentTv.setText(entity.getActivity_content());
        if (!StringUtil.isEmpty(entity.getActivity_content_pic())) {
            // Image URLs are separated by a literal ||, with the pipes escaped for the regex, so a
            // value a.jpg||b.jpg yields two rows.
            adapter.addAll(Arrays.asList(entity.getActivity_content_pic().split("\\|\\|")));
        }
        // the organizing teacher cannot join their own activity
        UserEntity.UserInfoMapEntity userInfo = MySelfInfo.getInstance().getUser().getUserInfoMap();
        // The user id is turned into text before the comparison, so an id of 12 matches a
        // teacher_id of "12".
        if (userInfo != null && entity.getTeacher_id().equals("" + userInfo.getId())) {
            joinTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each row is one image URL taken from the content picture list.
     */
    private class ListAdapter extends QuickAdapter<String> {

        public ListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final String item) {
            ImageView ivAttach = (ImageView) helper.getView(R.id.picIv);
            // Glide loads the URL into the row's image, shows a fallback picture on error, and
            // caches the resized result on disk.
            Glide.with(mContext).load(item)
                    .error(R.mipmap.banner_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivAttach);
            // Tapping a row opens PhotoBrowseActivity with that row's URL in data_image.
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_image", item);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Handles the static data request started by the share icon. Each path dismisses the dialog
     * first, and every failure shows the same toast.
     */
    private class StaticCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                StaticEntity mEntity = JSONObject.parseObject(resp.getData(), StaticEntity.class);
                if (mEntity != null) {
                    // The share link appends ?id= and the activity id to share_activity, so id 15
                    // gives share_activity followed by ?id=15; the activity title fills the first
                    // two arguments.
                    ShareUtils.getIntance().showShare(entity.getTitle(), entity.getTitle(),
                            entity.getActivity_pic(), mEntity.getShare_activity() + "?id=" + entity.getId());
                } else {
                    ToastUtil.showShort("获取数据失败");
                }
            } else {
                ToastUtil.showShort("获取数据失败");
            }

        }
    }
}
