/*
 * Home screen fragment that fetches the home data on each resume and fills three views from one
 * reply: a video carousel, a service grid and a teacher list. Five header entries open other
 * screens through onClick. The reply also carries the unread message count, which is saved to
 * preferences and announced on the event bus under a tag so other subscribers can refresh.
 */
package com.android.base.app.fragment.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.CoverFlowAdapter;
import com.android.base.adapter.FragAppMainAdapter;
import com.android.base.adapter.ServiceAdapter;
import com.android.base.app.activity.main.MasterRecomListActivity;
import com.android.base.app.activity.main.search.TeacherSearchMainActivity;
import com.android.base.app.activity.main.service.TypeListActivity;
import com.android.base.app.activity.main.vedio.VedioListActivity;
import com.android.base.app.activity.main.yshd.ArtActListActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.ServiceEntity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.VedioEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.GridNoScrollView;
import com.frame.base.widgets.ListNoScrollView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

/**
 * 首页: the video carousel, the service grid (its last cell 更多), the entries to the recommended
 * teachers, activities, works and videos, and the recommended teachers.
 */
public class FragAppMain extends BaseFragment implements View.OnClickListener {

    /**
     * Its adapter is set only by a reply with videos, so the pager may have none until then.
     */
    private ViewPager videoPager;
    private ServiceAdapter serviceAdapter;
    private FragAppMainAdapter teacherAdapter;

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_app_main;
    }

    @Override
    public void initComponents(View view) {
        videoPager = (ViewPager) view.findViewById(R.id.videoPager);
        // Both adapters are created once here and refilled by every reply, so a repeated resume
        // replaces rows instead of adding to them.
        serviceAdapter = new ServiceAdapter(getActivity(), R.layout.item_classify);
        ((GridNoScrollView) view.findViewById(R.id.serviceGrid)).setAdapter(serviceAdapter);
        teacherAdapter = new FragAppMainAdapter(getActivity(), R.layout.item_teacher);
        ((ListNoScrollView) view.findViewById(R.id.teacherList)).setAdapter(teacherAdapter);
        view.findViewById(R.id.searchTv).setOnClickListener(this);
        view.findViewById(R.id.masterTv).setOnClickListener(this);
        view.findViewById(R.id.actTv).setOnClickListener(this);
        view.findViewById(R.id.typeTv).setOnClickListener(this);
        view.findViewById(R.id.videoTv).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request goes out on every resume, including the first, since initData does nothing.
        HttpRequest.getHomePageData(getActivity(), new DataCallBack());
    }

    @Override
    public void onClick(View v) {
        // Each id given this listener in initComponents leads to one screen; any id other than the
        // four named ones falls through to the video list, which is how videoTv is handled.
        Class<?> target;
        if (v.getId() == R.id.searchTv) {
            target = TeacherSearchMainActivity.class;
        } else if (v.getId() == R.id.masterTv) {
            //名师推荐 takes its title from the caller
            startActivity(new Intent(mContext, MasterRecomListActivity.class).putExtra("data_title", "名师推荐"));
            return;
        } else if (v.getId() == R.id.actTv) {
            target = ArtActListActivity.class;
        } else if (v.getId() == R.id.typeTv) {
            target = TypeListActivity.class;
        } else {
            target = VedioListActivity.class;
        }
        startActivity(new Intent(mContext, target));
    }

    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "首页数据：" + e.getMessage());
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int id) {
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the reply says the token timed out, the new token it carries is saved before
            // the code check, so it is kept even if the reply then reports an error.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (!resp.getCode().equals("200")) {
                ToastUtil.showShort(resp.getMsg());
                return;
            }
            JSONObject data = JSONObject.parseObject(resp.getData());
            // The count is stored before the event is posted, so a subscriber that reads the
            // preference on this tag gets the new value; the posted object carries nothing, only
            // the tag matters.
            SharedPreferencesUtil.setInteger(mContext, "unreadMessageNum", data.getInteger("unreadMessageNum"));
            EventBus.getDefault().post(new Object(), "refresh_unread_message_num");
            List<VedioEntity> videos = JSONArray.parseArray(data.getString("videoList"), VedioEntity.class);
            // An empty or missing video list leaves the current carousel as it is.
            if (videos != null && !videos.isEmpty()) {
                videoPager.setAdapter(new CoverFlowAdapter(mContext, videos));
            }
            serviceAdapter.clear();
            serviceAdapter.addAll(JSONArray.parseArray(data.getString("serviceList"), ServiceEntity.class));
            // After the services one blank entry is appended as the last cell; example: 7 services
            // make 8 cells.
            serviceAdapter.add(new ServiceEntity());
            // Teachers are replaced wholesale by each reply.
            teacherAdapter.clear();
            teacherAdapter.addAll(JSONArray.parseArray(data.getString("teacherList"), TeacherKJEntity.class));
        }
    }
}
