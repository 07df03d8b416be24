/*
 * Shows one entry that arrives as a serialized intent extra: its title, collect and praise counts
 * with on/off icons, a swipeable image pager, and a web page loaded from the entry's detail URL.
 * initComponents stores that entry and wires the header and arrow buttons, and initData then reads
 * it, so initData needs initComponents to have run first. Collect and praise taps send a
 * user-behavior request. DataCallBack flips the local flag, icon and count only when the reply
 * code is "200". The share button fetches static data and StaticCallBack builds the share link
 * from it.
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
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.TQKJEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.ShareUtils;
import com.android.base.widget.EmptyView;
import com.android.base.widget.NoScrollWebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TianQuKJDetailActivity extends BaseActivity {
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
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.collectTv)
    TextView collectTv;
    @Bind(R.id.zanTv)
    TextView zanTv;
    @Bind(R.id.bannerView)
    View bannerView;
    @Bind(R.id.mWebView)
    NoScrollWebView mWebView;

    /**
     * Read from the intent and shared with both callbacks. DataCallBack changes its flags and
     * counts in place, so the next tap toggles from the updated state.
     */
    private TQKJEntity entity;
    /**
     * Filled only when the entry has pictures. ImageAdapter indexes it by page position.
     */
    private String[] imgs;
    /**
     * Created only in initData's non-empty picture branch. Both arrow handlers read its page
     * count.
     */
    private ImageAdapter adapter;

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
        // Reads the Serializable stored under "data_entity" and casts it. Everything in initData
        // depends on this value.
        entity = (TQKJEntity) getIntent().getSerializableExtra("data_entity");
        Log.d("entity", JSONObject.toJSONString(entity));


        // Shows the progress dialog before the request. StaticCallBack dismisses it on both the
        // error path and the response path.
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                HttpRequest.getStaticData(mContext, new StaticCallBack());
            }
        });
        // This arrow moves one page forward. For example, with 3 images on page 2, position
        // becomes 3, which is not below 3, so the pager stays put and a toast is shown.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = adapter.getCount();
                int position = pager.getCurrentItem() + 1;
                if (position < count) {
                    pager.setCurrentItem(position);
                } else {
                    ToastUtil.showShort("已经到底了");
                }
            }
        });
        // This arrow moves one page back. On page 0, position becomes -1, which fails the check,
        // so a toast is shown instead.
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = adapter.getCount();
                int position = pager.getCurrentItem() - 1;
                if ((position) >= 0) {
                    pager.setCurrentItem(position);
                } else {
                    ToastUtil.showShort("已经是第一页了");
                }
            }
        });


    }

    @Override
    protected void initData() {
        titleTv.setText(entity.getTitle());
        // The counts are turned into text here. DataCallBack later parses this same text to
        // compute the new count.
        collectTv.setText(entity.getCollection_num() + "");
        zanTv.setText(entity.getPraise_num() + "");

        // Only an exact "y" counts as collected. A null, empty or any other value shows the off
        // icon.
        if (!StringUtil.isEmpty(entity.getIs_collection()) && entity.getIs_collection().equals("y")) {
            collectTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
        } else {
            collectTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
        }

        if (!StringUtil.isEmpty(entity.getIs_praise()) && entity.getIs_praise().equals("y")) {
            zanTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
        } else {
            zanTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
        }


        // With no pictures the whole banner is hidden and no adapter is created.
        if (StringUtil.isEmpty(entity.getZone_word_pics())) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            // The pipes are escaped because split takes a regex. For example, "a.jpg||b.jpg"
            // yields two entries, so the pager has 2 pages.
            imgs = entity.getZone_word_pics().split("\\|\\|");
            adapter = new ImageAdapter();
            pager.setAdapter(adapter);
        }

        // The page is loaded only when a detail URL is present.
        if (!StringUtil.isEmpty(entity.getZone_detail())) {
            Log.d("load", "load");
            mWebView.loadUrl(entity.getZone_detail());
        }

        collectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 tells DataCallBack to treat the reply as a collect toggle on collectTv.
                HttpRequest.publishUserBehavior(mContext, "收藏", "zone", entity.getId() + "", new DataCallBack(0, collectTv));
            }
        });
        zanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 selects the praise branch, which updates zanTv.
                HttpRequest.publishUserBehavior(mContext, "点赞", "zone", entity.getId() + "", new DataCallBack(1, zanTv));
            }
        });

    }

    /**
     * Handles the reply to one collect or praise request. type picks the branch (0 for collect,
     * anything else for praise), and tv is the count label to update.
     */
    private class DataCallBack extends StringCallback {
        private int type;
        private TextView tv;

        public DataCallBack(int type, TextView tv) {
            this.type = type;
            this.tv = tv;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作：" + response);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The stored token is refreshed whenever the reply sets token_timeout to "y". This
            // happens before the code is checked, so it also applies to failing codes.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                // The new state is the opposite of the entity's current flag, and the count comes
                // from the label text. For example, flag "y" with text "12" becomes flag "n",
                // count 11, and the off icon.
                if (type == 0) {
                    if (!StringUtil.isEmpty(entity.getIs_collection()) && entity.getIs_collection().equals("y")) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
                        entity.setIs_collection("n");
                        int number = Integer.valueOf(tv.getText().toString().trim()) - 1;
                        entity.setCollection_num(number);
                        tv.setText(number + "");
                        ToastUtil.showShort("取消收藏");
                    } else {
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
                        entity.setIs_collection("y");
                        int number = Integer.valueOf(tv.getText().toString().trim()) + 1;
                        entity.setCollection_num(number);
                        tv.setText(number + "");
                        ToastUtil.showShort("已收藏");
                    }
                } else {
                    // Mirrors the collect branch using the praise flag, praise count and praise
                    // icons.
                    if (!StringUtil.isEmpty(entity.getIs_praise()) && entity.getIs_praise().equals("y")) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
                        entity.setIs_praise("n");
                        int number = Integer.valueOf(tv.getText().toString().trim()) - 1;
                        entity.setPraise_num(number);
                        tv.setText(number + "");
                        ToastUtil.showShort("取消点赞");
                    } else {
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
                        entity.setIs_praise("y");
                        int number = Integer.valueOf(tv.getText().toString().trim()) + 1;
                        entity.setPraise_num(number);
                        tv.setText(number + "");
                        ToastUtil.showShort("已点赞");
                    }
                }
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    /**
     * Handles the static data reply for sharing. A failed request, a non-200 code or empty data
     * each end in the same failure toast.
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
                // The reply's data field is parsed into StaticEntity, which supplies the share
                // link base.
                StaticEntity staticEntity = JSONObject.parseObject(resp.getData(), StaticEntity.class);
                if (staticEntity != null) {
                    if (entity != null) {
                        // The share image is the first entry of pic_url, which is a different
                        // field from the one the pager uses. The link appends the entry id, so id
                        // 7 gives the platform URL followed by "?id=7".
                        if (!StringUtil.isEmpty(entity.getPic_url())) {
                            ShareUtils.getIntance().showShare(entity.getTitle(), entity.getZone_detail(), entity.getPic_url().split("\\|\\|")[0], staticEntity.getShare_zone_platform() + "?id=" + entity.getId());
                        } else {
                            ShareUtils.getIntance().showShare(entity.getTitle(), entity.getZone_detail(), "", staticEntity.getShare_zone_platform() + "?id=" + entity.getId());
                        }
                    }

                } else {
                    ToastUtil.showShort("获取数据失败");
                }
            } else {
                ToastUtil.showShort("获取数据失败");
            }
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_tqkj_detail;
    }

    /**
     * Builds one full-size, center-cropped ImageView per imgs entry.
     */
    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(TianQuKJDetailActivity.this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext)
                    .load(imgs[position].startsWith("http://") || imgs[position].startsWith("https://") ? imgs[position] : Config.serverPic + imgs[position])
                    .error(R.mipmap.default_pic)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);

            // A tap passes the raw entry, without the server prefix, to PhotoBrowseActivity.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_image", imgs[position]);
                    mContext.startActivity(intent);
                }
            });
            // The view is added to the container and also returned as the page key.
            // isViewFromObject matches it by identity, and destroyItem removes the same view.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
