/*
 * Lets the user pick requirement tags for a trip and choose who pays road and toll fees. Edits can
 * be confirmed or rolled back. mTagList and mTollFlag hold edits in progress, while mTempList and
 * mTollTempFlag hold the last confirmed values. Confirm copies the working state into the saved
 * copies and reports a comma-joined tag string; the close icon copies the saved state back before
 * dismissing. Both lists are synced index by index, so they must keep the same length and order.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 描述：发布行程添加备注弹窗
 */
public class StrokeRemarkWindow extends CustomPopupWindow implements View.OnClickListener {
    private TextView mTvPayByMe;
    private TextView mTvPayByDriver;
    private RecyclerView mRvRequireTag;
    private List<TagBean> mTagList;
    //主要用于点击取消的时候回滚数据
    private List<TagBean> mTempList;
    private RequireTagAdapter mTagAdapter;
    private OnRemarkSelectedCompleteListener listener;
    //费用标识： 0=路费与通行费由司机支付 1=路费与通行费由本人支付
    private int mTollFlag;
    //主要用于点击取消的时候回滚数据
    private int mTollTempFlag;

    public StrokeRemarkWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_stroke_remark);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        mTvPayByMe = view.findViewById(R.id.tv_pay_by_me);
        mTvPayByDriver = view.findViewById(R.id.tv_pay_by_driver);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        mRvRequireTag = view.findViewById(R.id.rv_require_tag);
        mTvPayByMe.setOnClickListener(this);
        mTvPayByDriver.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * Builds the lists from the string array only when none exist yet, so tags supplied earlier
     * through setTags are kept. The last tag starts selected. Each list gets its own TagBean
     * objects, so toggling one list never alters the other.
     */
    private void initData() {
        if (mTempList == null) {
            mTagList = new ArrayList<>();
            mTempList = new ArrayList<>();
            List<String> tags = Arrays.asList(context.getResources().getStringArray(R.array.stroke_remark_require));
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    mTagList.add(new TagBean(tags.get(i), true));
                    mTempList.add(new TagBean(tags.get(i), true));
                } else {
                    mTagList.add(new TagBean(tags.get(i), false));
                    mTempList.add(new TagBean(tags.get(i), false));
                }
            }
        }

        // The layout manager and adapter are created on the first show only; later shows just
        // refresh the rows.
        if (mTagAdapter == null) {
            AutoNewLineLayoutManager layoutManager = new AutoNewLineLayoutManager();
            layoutManager.setAutoMeasureEnabled(true);
            mRvRequireTag.setLayoutManager(layoutManager);
            mTagAdapter = new RequireTagAdapter(context, R.layout.item_ride_stroke_require_tag, mTagList);
            mRvRequireTag.setAdapter(mTagAdapter);
            mTagAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    TagBean tag = mTagList.get(position);
                    // Tags 0 to 3 toggle freely, and any toggle clears the last tag. Tapping the
                    // last tag selects it and clears 0 to 3. Position 4 changes no selection and
                    // only calls onChangePassenger. For example, with only the last tag selected,
                    // tapping 2 leaves just tag 2 selected.
                    if (position >= 0 && position <= 3) {
                        tag.setSelected(!tag.isSelected());
                        mTagList.get(mTagList.size() - 1).setSelected(false);
                    } else if (position == 4) {
                        if (listener != null) {
                            listener.onChangePassenger();
                        }
                    } else if (position == mTagList.size() - 1) {
                        tag.setSelected(true);
                        for (int i = 0; i <= 3; i++) {
                            mTagList.get(i).setSelected(false);
                        }
                    }
                    mTagAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            mTagAdapter.notifyDataSetChanged();
        }
        // Resets the buttons and the working flag to the saved flag, so an unconfirmed pay choice
        // is dropped when the popup is shown again.
        changePaySelected(mTollTempFlag);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay_by_me) {
            changePaySelected(1);
        } else if (id == R.id.tv_pay_by_driver) {
            changePaySelected(0);
        } else if (id == R.id.tv_confirm) {
            confirm();
        } else if (id == R.id.iv_close) {
            close();
            dismiss();
        }
    }

    private void confirm() {
        //收集数据
        List<String> tagStr = null;
        int size = mTagList.size();
        for (int i = 0; i < size; i++) {
            // The entry at index size-2 is never collected, even when selected. With six tags and
            // 0, 4 and 5 selected, only tags 0 and 5 are collected.
            if (i != size - 2 && mTagList.get(i).isSelected()) {
                if (tagStr == null) {
                    tagStr = new ArrayList<>();
                }
                tagStr.add(mTagList.get(i).getTag());
            }
        }
        // When nothing is collected, a toast appears and the popup stays open with nothing saved.
        if (tagStr == null) {
            ToastSingleUtil.showShort(context, "请选择特殊要求标签");
        } else {
            //封装数据
            StringBuilder builder = new StringBuilder();
            size = tagStr.size();
            // Joins with commas and no trailing comma, so ["a","b"] becomes "a,b".
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    builder.append(tagStr.get(i));
                } else {
                    builder.append(tagStr.get(i)).append(",");
                }
            }
            // Commits: saves the flag and copies each tag's selection into mTempList by index,
            // then notifies the listener and dismisses.
            mTollTempFlag = mTollFlag;
            int tempSize = mTagList.size();
            for (int i = 0; i < tempSize; i++) {
                mTempList.get(i).setSelected(mTagList.get(i).isSelected());
            }
            if (listener != null) {
                listener.onConfirm(builder.toString(), mTollTempFlag);
            }
            dismiss();
        }
    }

    /**
     * Reverts to the last confirmed flag and selections. The adapter is refreshed on the next
     * show.
     */
    private void close() {
        mTollFlag = mTollTempFlag;
        int size = mTagList.size();
        for (int i = 0; i < size; i++) {
            mTagList.get(i).setSelected(mTempList.get(i).isSelected());
        }
    }

    /**
     * Refills both lists with copies of the given tags, clearing and reusing existing list
     * objects. A null argument changes nothing, and the copies keep later taps from altering the
     * caller's TagBean objects.
     */
    public void setTags(List<TagBean> tags) {
        if (tags != null) {
            if (mTempList == null) {
                mTagList = new ArrayList<>();
                mTempList = new ArrayList<>();
            } else {
                mTempList.clear();
                mTagList.clear();
            }
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                mTagList.add(new TagBean(tags.get(i).getTag(), tags.get(i).isSelected()));
                mTempList.add(new TagBean(tags.get(i).getTag(), tags.get(i).isSelected()));
            }
        }
    }

    /**
     * Flag 1 highlights pay-by-me and 0 pay-by-driver; the choice stays uncommitted in mTollFlag
     * until confirm.
     */
    private void changePaySelected(int flag) {
        mTollFlag = flag;
        mTvPayByMe.setSelected(flag == 1);
        mTvPayByDriver.setSelected(flag == 0);
    }

    /**
     * Sets both the saved and the working flag, so the value survives a later close.
     */
    public void setPaySelected(int flag) {
        mTollTempFlag = flag;
        changePaySelected(mTollTempFlag);
    }

    /**
     * Marks tag 4 selected in both lists, so it counts as confirmed and survives a close. It needs
     * at least five tags and an adapter, which exists only after the first show().
     */
    public void setCallForOtherPersonSelected() {
        mTagList.get(4).setSelected(true);
        mTempList.get(4).setSelected(true);
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
        initData();
    }

    public void setOnRemarkSelectedCompleteListener(OnRemarkSelectedCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnRemarkSelectedCompleteListener {
        //点击确认
        void onConfirm(String tags, int tollFlag);

        //跳转请他人叫车页面
        void onChangePassenger();
    }

    private static class RequireTagAdapter extends RecyclerSingleAdapter<TagBean> {

        public RequireTagAdapter(Context context, int layoutId, List<TagBean> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Mirrors each tag's selection onto its row's TextView selected state.
         */
        @Override
        protected void convert(RecyclerViewHolder holder, TagBean tag, int position) {
            TextView tvTag = holder.getView(R.id.tv_tag);
            tvTag.setText(tag.getTag());
            tvTag.setSelected(tag.isSelected());
        }
    }

    public static class TagBean {
        String tag;
        boolean selected;

        public TagBean(String tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
