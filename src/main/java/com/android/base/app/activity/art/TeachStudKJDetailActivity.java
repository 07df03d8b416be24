/*
 * Shows one user's profile passed in the intent under "data_entity": avatar, name, fan count,
 * profile text, and a ViewPager of work pictures with the selected work's name and detail shown
 * below it. initComponents reads the entity and wires the click and page listeners. initData then
 * fills the views and creates the adapter, and both the entity and the arrow listeners depend on
 * that happening in this order. The list `data` is shared by the adapter, the page listener and
 * the share callback. The top-right icon requests static data, and StaticCallBack opens a share
 * sheet built from it.
 */
package com.android.base.app.activity.art;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.zone.StudentZoneMainActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.ShareUtils;
import com.android.base.widget.EmptyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeachStudKJDetailActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.leftIv)
    ImageView leftIv;
    @Bind(R.id.rightIv)
    ImageView rightIv;
    @Bind(R.id.headerIv)
    ImageView headerIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.fansTv)
    TextView fansTv;
    @Bind(R.id.descTv)
    TextView descTv;
    @Bind(R.id.zpNameTv)
    TextView zpNameTv;

    @Bind(R.id.zpDescTv)
    TextView zpDescTv;

    @Bind(R.id.bannerView)
    View bannerView;

    /**
     * Set from the intent in initComponents. It stays null if the extra is missing, and then
     * initData fails on its first access.
     */
    private TeacherKJEntity entity;

    /**
     * Backing list for the pager, the title and detail labels, and sharing. It is filled once, in
     * initData.
     */
    private List<TeacherKJEntity.ZoneWorksListEntity> data = new ArrayList<>();
    /**
     * Created in initData. The arrow listeners call getCount on it, so they work only after
     * initData has run.
     */
    private ImageAdapter adapter;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_teach_stud_detail;
    }

    @Override
    protected void initComponents() {
        topRightIv.setVisibility(View.VISIBLE);
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("详情");
        entity = (TeacherKJEntity) this.getIntent().getSerializableExtra("data_entity");
        Log.d("TeachStudKJDetail", JSONObject.toJSONString(entity));

        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // The progress dialog opened here is dismissed by StaticCallBack on both error and
                // response.
                HttpRequest.getStaticData(mContext, new StaticCallBack());
            }
        });

        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leftIv steps forward. For example, with count 3 and the current item 2, next is
                // 3, which is not less than 3, so a toast appears and the page does not move.
                int count = adapter.getCount();
                int next = pager.getCurrentItem() + 1;
                if (next < count) {
                    pager.setCurrentItem(next);
                } else {
                    ToastUtil.showShort("已经到底了");
                }
            }
        });
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = adapter.getCount();
                // rightIv steps back. On item 0, last is -1, so a toast is shown instead of
                // moving.
                int last = pager.getCurrentItem() - 1;
                if (last >= 0) {
                    pager.setCurrentItem(last);
                } else {
                    ToastUtil.showShort("已经是第一页了");
                }
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the labels in step with the selected picture. position is always a valid
                // index, because the adapter's count is data.size().
                zpNameTv.setText(data.get(position).getWorks_name());
                zpDescTv.setText(data.get(position).getWorks_detail());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        headerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check guards the equals call. Any other user type, including an empty
                // one, opens the teacher zone.
                if (!StringUtil.isEmpty(entity.getUser_type()) && entity.getUser_type().equals("student")) {
                    Intent intent = new Intent(mContext, StudentZoneMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", entity);
                    // This extra is passed only to the student zone.
                    intent.putExtra("has_list", "y");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", entity);
                    Log.d("entity detail ", entity.toString());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A non-empty header is loaded as a circle, with the default image used if loading fails.
        // An empty header shows the default image directly.
        if (!StringUtil.isEmpty(entity.getHeader())) {
            String hUrl = entity.getHeader();
            Glide.with(mContext).load(hUrl).error(R.mipmap.default_header_gray)
                    .transform(new GlideCircleTransform(mContext))
                    .into(headerIv);
        } else {
            headerIv.setImageResource(R.mipmap.default_header_gray);
        }
        nameTv.setText(entity.getUser_name());
        // Prefixing an empty string makes setText receive a CharSequence, whatever numeric type
        // the fan count has.
        fansTv.setText("" + entity.getFans_num());
        descTv.setText(entity.getUser_profile());
        // ArrayList.addAll throws if the works list is null.
        data.addAll(entity.getZoneWorksList());
        adapter = new ImageAdapter();
        // The adapter is attached only after data is filled, so its first getCount already sees
        // every work.
        pager.setAdapter(adapter);
        // The first work's text is set here because the page listener only reacts to later page
        // selections.
        if (data.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            zpNameTv.setText(data.get(0).getWorks_name());
            zpDescTv.setText(data.get(0).getWorks_detail());
        } else {
            // With no works, the banner and both labels are hidden and the empty view is put into
            // state 2.
            bannerView.setVisibility(View.GONE);
            zpNameTv.setVisibility(View.GONE);
            zpDescTv.setVisibility(View.GONE);
            emptyView.setState(2);
        }


    }

    /**
     * Creates one full-size ImageView per work on demand and removes it in destroyItem. The view
     * itself serves as the page key, which is why isViewFromObject compares by identity.
     */
    class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            ImageView imageView = new ImageView(TeachStudKJDetailActivity.this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final TeacherKJEntity.ZoneWorksListEntity item = data.get(position);
            // Relative picture paths are resolved against the picture server
            Glide.with(mContext).load(item.getWorks_pic().startsWith("http://") || item.getWorks_pic().startsWith("https://") ?
                    item.getWorks_pic() :
                    Config.serverPic + item.getWorks_pic())
                    .error(R.mipmap.banner_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The photo browser receives the raw works_pic value, not the prefixed URL
                    // used above.
                    intent.putExtra("data_image", item.getWorks_pic());
                    mContext.startActivity(intent);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as the page key.
            container.removeView((View) object);
        }
    }

    /**
     * Handles the static-data response for the share action and always dismisses the progress
     * dialog first.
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
            // Only a response code of "200" is treated as success. Any other code shows the
            // failure toast.
            if (resp.getCode().equals("200")) {
                StaticEntity entity = JSONObject.parseObject(resp.getData(), StaticEntity.class);
                if (entity != null) {
                    // When works exist, the first work's name, detail and picture are shared. The
                    // link is share_zone_user + "?id=" + the profile id, so a link base "U" and id
                    // 42 give "U?id=42". The outer entity is named explicitly because the local
                    // StaticEntity shadows it.
                    if (data.size() > 0) {
                        ShareUtils.getIntance().showShare(data.get(0).getWorks_name(),
                                data.get(0).getWorks_detail(),
                                data.get(0).getWorks_pic(),
                                entity.getShare_zone_user() + "?id=" + TeachStudKJDetailActivity.this.entity.getId());
                    } else {
                        // With no works, the share uses the title and content from the static data
                        // and no image.
                        ShareUtils.getIntance().showShare(entity.getShare_title(),
                                entity.getShare_content(),
                                null,
                                entity.getShare_zone_user() + "?id=" + TeachStudKJDetailActivity.this.entity.getId());
                    }
                } else {
                    // A success code with data that parses to null is still reported as a failure.
                    ToastUtil.showShort("获取数据失败");
                }
            } else {
                ToastUtil.showShort("获取数据失败");
            }
        }
    }
}
