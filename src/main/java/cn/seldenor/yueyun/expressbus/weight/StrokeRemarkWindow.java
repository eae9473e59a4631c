/*
 * Shows a bottom popup where the user picks special-requirement tags and whether they or the
 * driver pays a toll, then reports the choice to a listener. Two copies of each choice are kept:
 * mTagList and mTollFlag hold the selection being edited, while mTempList and mTollTempFlag hold
 * the last confirmed one. Confirming copies the edited selection into the confirmed copy. Closing
 * copies the confirmed copy back, so edits that were never confirmed are thrown away. The tag list
 * is filled either by setTags or, on the first show, from a string-array resource.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class StrokeRemarkWindow extends CustomPopupWindow implements View.OnClickListener {

    /**
     * Working tag selection shown by the adapter; the adapter holds this same list object, so it
     * is cleared and refilled, never replaced, once the adapter exists.
     */
    private List<TagBean> mTagList;
    /**
     * Snapshot of the last confirmed tag selection, kept index for index with mTagList; null until
     * initData or setTags first fills it.
     */
    private List<TagBean> mTempList;
    private RecyclerView mRvRequireTag;
    /**
     * Payer flag being edited: 1 means pay by me, 0 means pay by driver; mTollTempFlag is the
     * confirmed value.
     */
    private int mTollFlag;
    private int mTollTempFlag;
    private TextView mTvPayByMe;
    private TextView mTvPayByDriver;
    private RequireTagAdapter mTagAdapter;
    private OnRemarkSelectedCompleteListener listener;

    public StrokeRemarkWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_stroke_remark);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        // initView runs after create() because it looks up its views through getContentView().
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
     * Runs on every show. It builds default tags only when setTags has not filled the lists, makes
     * the adapter once, and restores the confirmed payer choice.
     */
    private void initData() {
        if(mTempList == null){
            mTagList = new ArrayList<>();
            mTempList = new ArrayList<>();

            List<String> tags = Arrays.asList(context.getResources().getStringArray(R.array.stroke_remark_require));
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                // Only the last resource tag starts selected; for three strings the flags are
                // false, false, true.
                if(i == size - 1){
                    mTagList.add(new TagBean(tags.get(i), true));
                    mTempList.add(new TagBean(tags.get(i), true));
                }else{
                    mTagList.add(new TagBean(tags.get(i), false));
                    mTempList.add(new TagBean(tags.get(i), false));
                }

            }
        }
        if(mTagAdapter == null){
            AutoNewLineLayoutManager layoutManager = new AutoNewLineLayoutManager();
            layoutManager.setAutoMeasureEnabled(true);
            mRvRequireTag.setLayoutManager(layoutManager);
            mTagAdapter = new RequireTagAdapter(context, R.layout.item_ride_stroke_require_tag, mTagList);
            mRvRequireTag.setAdapter(mTagAdapter);

            // Positions 0 to 3 toggle freely and clear the last tag. Position 4 never changes its
            // own selection here and only asks the listener to change passenger. The last tag
            // clears positions 0 to 3.
            mTagAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerViewHolder viewHolder, int position) {
                    // The item is fetched before the position checks, so the position must be a
                    // valid index.
                    TagBean tag = mTagList.get(position);
                    if(position >= 0 && position <= 3){
                        tag.setSelected(!tag.isSelected());
                        mTagList.get(mTagList.size()-1).setSelected(false);
                    }else if (position == 4){
                        if(listener != null){
                            listener.onChangePassenger();
                        }
                    }else if (position == mTagList.size() - 1){
                        // the last tag excludes the first four
                        tag.setSelected(true);
                        for (int i = 0; i <= 3; i++) {
                            mTagList.get(i).setSelected(false);
                        }
                    }
                    mTagAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerViewHolder viewHolder, int position) {
                    return false;
                }
            });
        }else{
            // Later shows only redraw, since the adapter already holds mTagList.
            mTagAdapter.notifyDataSetChanged();
        }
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
            // Revert unconfirmed edits before hiding, so the next show starts from the confirmed
            // state.
            close();
            dismiss();
        }
    }

    /**
     * If no tag counts as selected, a toast is shown and the popup stays open.
     */
    private void confirm() {
        List<String> tagStr = null;
        int size = mTagList.size();
        for (int i = 0; i < size; i++) {
            // The second-to-last tag is left out of the joined text even when it is selected.
            if(i == size -2)
                continue;
            if(mTagList.get(i).isSelected()){
                if(tagStr == null){
                    tagStr = new ArrayList<>();
                }
                tagStr.add(mTagList.get(i).getTag());
            }
        }

        if(tagStr == null){
            ToastSingleUtil.showShort(context, "请选择特殊要求标签");
        }else{
            // Joins the tags with commas and no trailing comma, so "A" and "B" become "A,B".
            StringBuilder builder = new StringBuilder();
            int size2 = tagStr.size();
            for (int i = 0; i < size2; i++) {
                if(i == size2 - 1){
                    builder.append(tagStr.get(i));
                }else{
                    builder.append(tagStr.get(i)).append(",");
                }
            }
            // Commit step: the payer flag and every tag flag are copied into the confirmed fields
            // before the listener is told.
            mTollTempFlag = mTollFlag;

            int size3 = mTagList.size();
            // Indexes mTempList by mTagList's size; both lists are always filled together, so
            // their lengths match.
            for (int i = 0; i < size3; i++) {
                mTempList.get(i).setSelected(mTagList.get(i).isSelected());
            }
            if(listener != null)
                listener.onConfirm(builder.toString(), mTollTempFlag);
            dismiss();
        }
    }

    /**
     * Restores the working payer flag and tag flags from the confirmed snapshot.
     */
    private void close() {
        mTollFlag = mTollTempFlag;
        int size = mTagList.size();
        for (int i = 0; i < size; i++) {
            mTagList.get(i).setSelected(mTempList.get(i).isSelected());
        }
    }

    /**
     * Copies each incoming bean into both lists, so later toggles never change the caller's
     * objects. Null is ignored. Because mTempList is then non-null, initData keeps these tags
     * instead of loading the defaults.
     */
    public void setTags(List<TagBean> tags){
        if(tags == null)
            return;
        if(mTempList == null){
            mTagList = new ArrayList<>();
            mTempList = new ArrayList<>();
        }else{
            mTempList.clear();
            mTagList.clear();
        }
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            mTagList.add(new TagBean(tags.get(i).getTag(), tags.get(i).isSelected()));
            mTempList.add(new TagBean(tags.get(i).getTag(), tags.get(i).isSelected()));
        }
    }

    /**
     * Changes only the working flag and the two buttons' selected look; any value other than 0 or
     * 1 leaves both unselected.
     */
    private void changePaySelected(int flag) {
        mTollFlag = flag;
        mTvPayByMe.setSelected(flag == 1);
        mTvPayByDriver.setSelected(flag == 0);
    }

    /**
     * Sets the confirmed and the working payer flag together, so a later close does not undo it.
     */
    public void setPaySelected(int flag) {
        mTollTempFlag = flag;
        changePaySelected(flag);
    }

    /**
     * Marks index 4 as both selected and confirmed. This needs at least five tags and the adapter,
     * which initData creates on the first show.
     */
    public void setCallForOtherPersonSelected(){
        mTagList.get(4).setSelected(true);
        mTempList.get(4).setSelected(true);
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void show(){
        // initData runs after the popup is shown, so every display reloads the tag list and payer
        // state.
        super.show();
        initData();
    }

    private static class RequireTagAdapter extends RecyclerSingleAdapter<TagBean>{

        public RequireTagAdapter(Context context, int layoutResId, List<TagBean> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, TagBean item, int position) {
            TextView tvTag = (TextView) viewHolder.getView(R.id.tv_tag);
            tvTag.setText(item.getTag());
            tvTag.setSelected(item.isSelected());
        }
    }

    /**
     * Mutable pair of tag text and selection flag, used for both the working and the confirmed
     * list.
     */
    public static class TagBean{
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

    public void setOnRemarkSelectedCompleteListener(OnRemarkSelectedCompleteListener listener){
        this.listener = listener;
    }

    /**
     * onConfirm receives the comma-joined tags and the payer flag; onChangePassenger fires when
     * the tag at position 4 is tapped.
     */
    public interface OnRemarkSelectedCompleteListener{
        void onConfirm(String tags, int flag);

        void onChangePassenger();
    }
}
