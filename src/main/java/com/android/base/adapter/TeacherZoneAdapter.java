/*
 * Backs a list of teacher cards grouped under first-letter headers, with a follow button per row.
 * The caller fills the list through clear and addAll, then getView binds each row. A row shows its
 * letter header only when it is the first row with that letter. Taps on the avatar, the tags, the
 * tag area or the whole row first check login: without it they open LoginActivity, with it they
 * open TeachStudKJDetailActivity for the row's item. The follow button sends a user-behaviour
 * request through HttpRequest; DataCallBack then flips the item's is_attention value, restyles the
 * button and rebinds all rows.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.art.TeachStudKJDetailActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class TeacherZoneAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This list is owned by the adapter and changed only by clear, addAll and DataCallBack.
     * Neither clear nor addAll calls notifyDataSetChanged, so the caller must call it after
     * changing the list.
     */
    private final List<TeacherKJEntity> list;
    //对于已进行A-Z迭代匹配后进行存储的list集合
    public List<String> letters = new ArrayList<>();

    /**
     * The adapter starts empty, and getCount stays 0 until addAll is called.
     */
    public TeacherZoneAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated once and their child views are cached in a ViewHolder stored as
        // the view's tag. Recycled rows reuse that holder, so every field set below must be set in
        // both branches to override what the previous item left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_sort, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.teacherNameTv = (TextView) convertView.findViewById(R.id.teacherNameTv);
            viewHolder.attendTv = (TextView) convertView.findViewById(R.id.attendTv);
            viewHolder.picIv = (ImageView) convertView.findViewById(R.id.picIv);
            viewHolder.descTvD = (TextView) convertView.findViewById(R.id.descTvD);
            viewHolder.tagcontainerLayout = (TagContainerLayout) convertView.findViewById(R.id.tagcontainerLayout);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // item is final so each listener created below captures the item bound at this moment. A
        // recycled view gets new listeners on each bind, which replace the earlier ones.
        final TeacherKJEntity item = list.get(position);
        // Serialises the whole item to JSON and logs it on every bind, including each time a row
        // scrolls back into view.
        Log.d("item", JSONObject.toJSONString(item));
        //获取该首字母在列表中第一次出现的位置
        int section = getPositionForSection(item.getFirstLetter());
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == section) {
            // getPositionForSection compares letters ignoring case, so "a" and "A" fall under the
            // same header, and the header is always shown in upper case. Headers only group
            // correctly if the list is sorted by first letter: if one letter appears in two
            // separate runs, only the first run gets a header. getFirstLetter must be non-null,
            // because the lookup calls equalsIgnoreCase on it.
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(item.getFirstLetter().toUpperCase());
            // A letter is appended every time a header row is bound, so scrolling a header out of
            // view and back adds the same letter again.
            letters.add(item.getFirstLetter().toUpperCase());
        } else {
            // The header must be hidden explicitly, or a recycled view that last held a header row
            // would still show it.
            viewHolder.catalog.setVisibility(View.GONE);
        }
        viewHolder.teacherNameTv.setText(item.getUser_name());
        // "y" and "each" both count as followed. Any other value, including null or empty, shows
        // the follow button in its active style.
        if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
            viewHolder.attendTv.setText("已关注");
            viewHolder.attendTv.setBackground(convertView.getResources().getDrawable(R.drawable.shape_bg_followed));
            viewHolder.attendTv.setTextColor(Color.parseColor("#999999"));
        } else {
            viewHolder.attendTv.setText("+关注");
            viewHolder.attendTv.setBackground(convertView.getResources().getDrawable(R.drawable.shape_bg_follow));
            viewHolder.attendTv.setTextColor(Color.parseColor("#B01F24"));
        }
        if (!StringUtil.isEmpty(item.getHeader())) {
            String imgPath = item.getHeader();
            // When the image fails to load, Glide shows default_pic instead. An empty header URL
            // sets default_pic directly, without starting a load.
            Glide.with(context).load(imgPath).error(R.mipmap.default_pic).into(viewHolder.picIv);
        } else {
            viewHolder.picIv.setImageResource(R.mipmap.default_pic);
        }
        // String concatenation turns a null user_profile into the text "null" after the prefix.
        viewHolder.descTvD.setText("简介：" + item.getUser_profile());
        if (!StringUtil.isEmpty(item.getTeacher_label_names())) {
            // The regex escapes both pipes, so the string is split on the literal "||". For
            // example, "A||B||C" gives three tags: A, B and C.
            String[] array = item.getTeacher_label_names().split("\\|\\|");
            List<String> tags = new ArrayList<>();
            tags.addAll(Arrays.asList(array));
            viewHolder.tagcontainerLayout.removeAllTags();
            viewHolder.tagcontainerLayout.setTags(tags);
        } else {
            // With no labels, tags left from a recycled row are still cleared.
            viewHolder.tagcontainerLayout.removeAllTags();
        }
        // The anonymous listener needs a final reference, and viewHolder itself is assigned in two
        // branches.
        final ViewHolder holder = viewHolder;
        viewHolder.attendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four tap handlers share this login gate. FLAG_ACTIVITY_NEW_TASK is set
                // because context may not be an Activity, and Android requires that flag to start
                // an activity from any other kind of context.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                // When the user already follows this teacher, the request is sent only after they
                // confirm in a dialog; otherwise it is sent at once. Both paths send the same
                // request, and DataCallBack works out the new state from the item's current
                // is_attention.
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
                    final NormalDialog dialog = new NormalDialog(context);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.btnNum(2).content("确定不再关注此人？")
                            .title("提示").btnText("取消", "确认")
                            .contentTextSize(16)
                            .style(0).titleTextSize(18);
                    dialog.show();
                    // The first button only closes the dialog. The second sends the request and
                    // then closes it.
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The callback gets this row's TextView and item, so it can
                                    // restyle the button and update the item once the response
                                    // arrives.
                                    HttpRequest.publishUserBehavior(context, "关注", "user", item.getId() + "", new DataCallBack(position, holder.attendTv, item));
                                    dialog.dismiss();
                                }
                            });
                } else {
                    HttpRequest.publishUserBehavior(context, "关注", "user", item.getId() + "", new DataCallBack(position, holder.attendTv, item));
                }
            }
        });
        viewHolder.picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(context, TeachStudKJDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                context.startActivity(intent);
                Log.d("entity", item.toString());
            }
        });
        // Here position is the index of the tapped tag and hides the row position. It is not used;
        // the handler opens the same detail screen as the row tap.
        viewHolder.tagcontainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(context, TeachStudKJDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                context.startActivity(intent);
            }
            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        // Taps on the tag container outside any single tag also open the detail screen.
        viewHolder.tagcontainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(context, TeachStudKJDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                context.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(context, TeachStudKJDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                Log.d("entity convert view ", item.toString());

                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Empties the list without notifying the view. Call notifyDataSetChanged afterwards, or the
     * ListView may ask for rows that no longer exist.
     */
    public void clear() {
        list.clear();
    }

    /**
     * Appends to the current contents and does not notify, so call clear first to replace the
     * data.
     */
    public void addAll(List<TeacherKJEntity> listAll) {
        this.list.addAll(listAll);
    }


    /**
     * Returns the index of the first item whose first letter matches, ignoring case, or -1 when
     * there is none. For example, with first letters [a, a, b], "B" returns 2. getView compares
     * the result to the current position, so -1 never matches and no header is shown.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }
    private static class ViewHolder {
        TextView catalog;//分组首字母标题
        TextView teacherNameTv;
        TextView descTvD;
        TextView attendTv;
        ImageView picIv;
        TagContainerLayout tagcontainerLayout;
    }
    /**
     * Holds the button and item from the moment of the tap, and applies the result of one follow
     * or unfollow request to them.
     */
    private class DataCallBack extends StringCallback {
        private final TextView tv;
        TeacherKJEntity item;
        int position;

        public DataCallBack(int position, View v, TeacherKJEntity item) {
            this.position = position;
            this.tv = (TextView) v;
            this.item = item;
        }
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request changes neither the item nor the button.
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }
        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作：" + response);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When token_timeout is "y", a refreshed token is stored before the result code is
            // checked, so this happens whether the operation itself succeeded or not.
            if (!StringUtil.isEmpty(resp.getToken_timeout())) {
                if (resp.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(context, resp.getToken());
                }
            }
            if (resp.getCode().equals("200")) {
                // The state changes in pairs. Unfollow turns "y" into "n" and "each" into "b".
                // Follow turns "b" into "each" and any other value into "y". For example, "each"
                // becomes "b" after unfollow, and following again turns it back into "each".
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
                    tv.setText("+关注");
                    tv.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_follow));
                    tv.setTextColor(Color.parseColor("#B01F24"));
                    if (item.getIs_attention().equals("y")) {
                        item.setIs_attention("n");
                    } else if (item.getIs_attention().equals("each")) {
                        item.setIs_attention("b");
                    }
                    ToastUtil.showShort("取消关注");
                } else {
                    tv.setText("已关注");
                    tv.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_followed));
                    tv.setTextColor(Color.parseColor("#999999"));
                    if ("b".equals(item.getIs_attention())) {
                        item.setIs_attention("each");
                    } else {
                        item.setIs_attention("y");
                    }
                    ToastUtil.showShort("关注成功");
                }
                // The same item is kept at its current position, if it is still in the list.
                // notifyDataSetChanged then rebinds every row from the updated is_attention.
                int index = list.indexOf(item);
                if (index >= 0) {
                    list.set(index, item);
                }
                notifyDataSetChanged();
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(context);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                // Any other code only shows the server message, and the button keeps its previous
                // style.
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

}
