/*
 * Shows one teacher's works in a paged list with pull-down refresh and load-more. reqData asks for
 * the current page and passes a new DataCallBack, which checks the reply against the page it was
 * made for before filling or extending the adapter. page and isLastPage are shared by the
 * listeners, onResume and the callback; page holds the next page to request. Resuming reloads from
 * page 1.
 */
package com.android.base.app.activity.zone;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.ZuoPinAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.app.base.GridAdapter;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.ZuoPinEntity;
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
 * Describe：老师作品列表Fragment
 */
public class ZuoPinListFragment extends BaseFragment {
	private GridAdapter gadapter;
	private ZuoPinAdapter adapter;
	private TeacherKJEntity entity;
	/**
	 * True once a reply held fewer than 20 items; while set, load-more only hides itself without
	 * sending a request.
	 */
	private boolean isLastPage = false;
	/**
	 * Reset to 1 by pull-down and resume, advanced by one only after a reply with 20 or more
	 * items.
	 */
	private int page = 1;

	@Bind(R.id.listview)
	PtrListView listview;
	@Bind(R.id.emptyView)
	EmptyView emptyView;

	@Override
	public void initComponents(View rootview) {
		// Precondition: the arguments carry a TeacherKJEntity under this key, since each request
		// uses its id.
		entity = (TeacherKJEntity) getArguments().getSerializable("k_channel_id");
		initPtr();
		adapter = new ZuoPinAdapter(getActivity(), R.layout.item_zuo_pin_zone);
		listview.setAdapter(adapter);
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
				// Back at page 1, the reply replaces the list rather than appending to it.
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
		// 教师界面作品分页列表请求
		HttpRequest.getWordInfoList(getActivity(), "teacher", entity.getId() + "", "", page, new DataCallBack());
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
		return R.layout.frag_zuo_pin_list;
	}

	private class DataCallBack extends StringCallback {

		// The page this request asked for, taken when the request is made.
		private final int reqPage = page;

		@Override
		public void onError(Call call, Exception e, int id) {
			DJLog.e("cdj", "分页获取作品数据列表：" + e.getMessage());
			dismissProgressDialog();
			// Uses the captured page, so a failed load-more ends the load-more spinner even if
			// page changed meanwhile.
			if (reqPage == 1) {
				listview.refreshComplete();
				emptyView.setState(0);
			} else {
				listview.loadmoreCompelete();
			}
		}

		@Override
		public void onResponse(String response, int id) {
			DJLog.e("cdj", "分页获取作品数据列表：" + response);
			dismissProgressDialog();
			emptyView.setState(3);
			CaiJianBaseResp jsonBase = JSONObject.parseObject(response, CaiJianBaseResp.class);
			// When the server marks the token timed out, the token it returns is stored.
			if (!StringUtil.isEmpty(jsonBase.getToken_timeout()) && jsonBase.getToken_timeout().equals("y")) {
				MySelfInfo.getInstance().setToken(mContext, jsonBase.getToken());
			}
			// A response for a page that is no longer the next one to request is dropped.
			if (reqPage != page) {
				// For example, a page 2 reply arriving after a pull-down reset page to 1 stops
				// only the load-more spinner and its items are discarded.
				if (reqPage == 1) {
					listview.refreshComplete();
				} else {
					listview.loadmoreCompelete();
				}
				return;
			}
			if (jsonBase.getCode().equals("200")) {
				JSONObject jsonDate = JSONObject.parseObject(jsonBase.getData());
				List<ZuoPinEntity> mArrayList = JSONArray.parseArray(jsonDate.getString("workInfoList"), ZuoPinEntity.class);
				// 20 items mean another page may exist; 12 mark this page as the last.
				if (mArrayList != null && mArrayList.size() >= 20) {
					isLastPage = false;
				} else {
					isLastPage = true;
				}
				// Page 1 replaces the list; with no items the adapter is only cleared and the
				// empty view goes to state 2.
				if (page == 1) {
					if (mArrayList == null || mArrayList.size() == 0) {
						adapter.clear();
						emptyView.setState(2);
					} else {
						adapter.clear();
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
				// leaves page as it is and hides load-more.
				if (!isLastPage) {
					page++;
					listview.setHasMore(true);
				} else {
					listview.setHasMore(false);
				}
			} else if (jsonBase.getCode().equals("40020")) {
				// Code 40020 clears the cached user info and opens the login screen with new-task
				// and clear-top flags.
				ToastUtil.showShort(jsonBase.getMsg());
				MySelfInfo.getInstance().clearCache(mContext);
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			} else {
				// Other codes end the running spinner, set the empty view to state 0 on page 1,
				// and toast the server message.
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
