/*
 * Shows one teacher's videos as a paged two-column grid with pull-down refresh and load-more. Each
 * load goes through reqData, which asks for the current page and hands the reply to a new
 * DataCallBack that fills or extends the adapter. The fields page and isLastPage are shared by the
 * pull listeners, onResume and the callback, and page holds the next page to request.
 */
package com.android.base.app.activity.zone;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.VedioListAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.app.base.GridAdapter;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.VedioEntity;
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

/**
 * Describe：老师视频列表Fragment
 */
public class VedioListFragment extends BaseFragment {
	private GridAdapter gadapter;
	private VedioListAdapter adapter;
	private TeacherKJEntity entity;
	/**
	 * Set by each successful reply: true when it held fewer than 20 items, which turns further
	 * load-more requests into a no-op.
	 */
	private boolean isLastPage = false;
	/**
	 * Reset to 1 by pull-down and resume, and advanced by one only after a reply carries a full
	 * page.
	 */
	private int page = 1;

	@Bind(R.id.listview)
	PtrListView listview;
	@Bind(R.id.emptyView)
	EmptyView emptyView;

	@Override
	public void initComponents(View rootview) {
		entity = (TeacherKJEntity) getArguments().getSerializable("k_channel_id");
		initPtr();
		adapter = new VedioListAdapter(getActivity(), R.layout.item_vedio_list);
		gadapter = new GridAdapter<>(getActivity(), adapter);
		gadapter.setNumColumns(2);
		listview.setAdapter(gadapter);
		// Tapping the empty view retries the current page; the callback dismisses the progress
		// dialog on success or error.
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showProgressDialog();
				reqData();
			}
		});
	}

	public void initPtr() {
		listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {

			@Override
			public void onRefreshing(PtrFrameLayout smartTabLayout) {
				// Back at page 1, the reply replaces the list instead of appending.
				page = 1;
				reqData();
			}
		});
		listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
			@Override
			public void onRefreshing(PtrFrameLayout smartTabLayout) {
				if (!isLastPage) {
					reqData();
				} else {
					listview.setHasMore(false);
				}
			}
		});
		// Load-more starts off and is enabled only by a reply that reports a full page.
		listview.setHasMore(false);

	}

	@Override
	public void initData() {
		emptyView.setState(3);
	}

	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		reqData();
	}

	private void reqData() {
		// 教师界面视频分页列表请求
		HttpRequest.getVideoInfoList(mContext, "teacher", entity.getId() + "", page, new DataCallBack());
	}

	@Override
	public void onPause() {
		super.onPause();
		if (listview != null && listview.isRefreshing()) {
			listview.refreshComplete();
			listview.loadmoreCompelete();
		}
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.frag_vedio_list;
	}

	private class DataCallBack extends StringCallback {
		/**
		 * Captured when reqData builds the callback, so a page 2 reply arriving after a pull-down
		 * reset page to 1 can be told apart and dropped.
		 */
		private final int reqPage = page;

		@Override
		public void onError(Call call, Exception e, int id) {
			DJLog.e("cdj", "分页获取视频数据列表：" + e.getMessage());
			dismissProgressDialog();
			if (page == 1) {
				listview.refreshComplete();
				emptyView.setState(0);
			} else {
				listview.loadmoreCompelete();
			}
		}

		@Override
		public void onResponse(String response, int id) {
			DJLog.e("cdj", "分页获取视频数据列表：" + response);
			dismissProgressDialog();
			emptyView.setState(3);
			CaiJianBaseResp jsonBase = JSONObject.parseObject(response, CaiJianBaseResp.class);
			// When the server marks the token timed out, the token it returns is stored.
			if (!StringUtil.isEmpty(jsonBase.getToken_timeout()) && jsonBase.getToken_timeout().equals("y")) {
				MySelfInfo.getInstance().setToken(mContext, jsonBase.getToken());
			}
			if (jsonBase.getCode().equals("200")) {
				// Stale success reply: only the load-more spinner is stopped and its items are
				// ignored.
				if (reqPage != page) {
					listview.loadmoreCompelete();
					return;
				}
				JSONObject jsonDate = JSONObject.parseObject(jsonBase.getData());
				List<VedioEntity> mArrayList = JSONArray.parseArray(jsonDate.getString("videoInfoList"), VedioEntity.class);
				// A page of 20 or more items means more may follow: 20 items leave isLastPage
				// false, 7 set it true.
				if (mArrayList != null && mArrayList.size() >= 20) {
					isLastPage = false;
				} else {
					isLastPage = true;
				}
				if (page == 1) {
					adapter.clear();
					if (mArrayList == null || mArrayList.size() == 0) {
						emptyView.setState(2);
					} else {
						adapter.addAll(mArrayList);
					}
					listview.refreshComplete();
				} else {
					// nextPage
					if (mArrayList != null && mArrayList.size() > 0) {
						adapter.addAll(mArrayList);
					}
					listview.loadmoreCompelete();
				}
				// With 20 items on page 1, page becomes 2 and load-more is shown; a shorter page
				// leaves page unchanged and hides load-more.
				if (!isLastPage) {
					page++;
					listview.setHasMore(true);
				} else {
					listview.setHasMore(false);
				}
			} else if (jsonBase.getCode().equals("40020")) {
				// Code 40020 clears the cached user info and opens the login screen.
				ToastUtil.showShort(jsonBase.getMsg());
				MySelfInfo.getInstance().clearCache(mContext);
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			} else {
				// Any other code ends whichever spinner is running, sets the empty view to state 0
				// on page 1, and toasts the server message.
				if (page == 1) {
					listview.refreshComplete();
					emptyView.setState(0);
				} else {
					listview.loadmoreCompelete();
				}
				ToastUtil.showShort(jsonBase.getMsg());
			}

		}
	}
}
