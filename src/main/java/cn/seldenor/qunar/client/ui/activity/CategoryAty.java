/*
 * Picker for an industry category. It shows a fixed list of fourteen titles and marks the one
 * equal to the "oldtitle" extra as selected. Tapping an entry selects only that entry, returns its
 * title in the "title" extra with RESULT_OK, and finishes. Tapping the entry that is already
 * selected clears every selection instead, and the screen stays open. The selection state lives in
 * the isOnclick flags of the shared evaluateBeen list that CategoryAdapter shows.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.CategoryAdapter;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;

public class CategoryAty extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        // This screen has no presenter; all its data is built locally in initData.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_category;
    }

    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    List<EvaluateBean> evaluateBeen = new ArrayList<>();
    private CategoryAdapter mAdapter;
    /**
     * Holds the last title found selected and starts empty, so nothing is returned until an entry
     * is actually chosen.
     */
    String title = "";
    String oldtitle = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        oldtitle = getIntent().getStringExtra("oldtitle");
        Log.i("CategoryAty", "initData:oldtitle== "+oldtitle);

        // Entries start unselected so that only the oldtitle match, or a later tap, can mark one.
        EvaluateBean been = new EvaluateBean();
        been.setTitle("互联网-软件");
        been.setOnclick(false);
        evaluateBeen.add(been);

        EvaluateBean been1 = new EvaluateBean();
        been1.setTitle("通信-硬件");
        been1.setOnclick(false);
        evaluateBeen.add(been1);

        EvaluateBean been2 = new EvaluateBean();
        been2.setTitle("房地产-建筑");
        been2.setOnclick(false);
        evaluateBeen.add(been2);

        EvaluateBean been3 = new EvaluateBean();
        been3.setTitle("文化传媒");
        been3.setOnclick(false);
        evaluateBeen.add(been3);

        EvaluateBean been4 = new EvaluateBean();
        been4.setTitle("金融类");
        been4.setOnclick(false);
        evaluateBeen.add(been4);

        EvaluateBean been5 = new EvaluateBean();
        been5.setTitle("消费品");
        been5.setOnclick(false);
        evaluateBeen.add(been5);
        EvaluateBean been6 = new EvaluateBean();
        been6.setTitle("汽车-机械");
        been6.setOnclick(false);
        evaluateBeen.add(been6);
        EvaluateBean been7 = new EvaluateBean();
        been7.setTitle("教育-翻译");
        been7.setOnclick(false);
        evaluateBeen.add(been7);
        EvaluateBean been8 = new EvaluateBean();
        been8.setTitle("贸易-物流");
        been8.setOnclick(false);
        evaluateBeen.add(been8);
        EvaluateBean been9 = new EvaluateBean();
        been9.setTitle("生物-医疗");
        been.setOnclick(false);
        evaluateBeen.add(been9);
        EvaluateBean been10 = new EvaluateBean();
        been10.setTitle("能源-化工");
        been10.setOnclick(false);
        evaluateBeen.add(been10);
        EvaluateBean been11 = new EvaluateBean();
        been11.setTitle("政府机构");
        been11.setOnclick(false);
        evaluateBeen.add(been11);
        EvaluateBean been12 = new EvaluateBean();
        been12.setTitle("服务业");
        been12.setOnclick(false);
        evaluateBeen.add(been12);
        EvaluateBean been13 = new EvaluateBean();
        been13.setTitle("其他行业");
        been13.setOnclick(false);
        evaluateBeen.add(been13);

        // The adapter gets the same evaluateBeen list, so flag changes show up after
        // notifyDataSetChanged.
        rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        mAdapter = new CategoryAdapter(getBaseContext(),evaluateBeen,R.layout.item_usercenter_category);
        rvOrder.setAdapter(mAdapter);

        rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder){

            @Override
            public void onItemClick( RecyclerView.ViewHolder holder) {

                // Every flag is cleared either way, so at most one entry is ever selected; the
                // tapped entry is set again only if it was not selected before.
                if (evaluateBeen.get(holder.getLayoutPosition()).isOnclick()) {
                    for (int i = 0; i < evaluateBeen.size(); i++) {
                        evaluateBeen.get(i).setOnclick(false);
                    }
                } else {
                    for (int i = 0; i < evaluateBeen.size(); i++) {
                        evaluateBeen.get(i).setOnclick(false);
                    }
                    evaluateBeen.get(holder.getLayoutPosition()).setOnclick(true);
                }
                mAdapter.notifyDataSetChanged();

                // If no entry is selected after the tap, title keeps its old value. For example,
                // opening with the "金融类" entry preselected and tapping it clears it, so title
                // stays empty and nothing is returned.
                for (int i = 0; i < evaluateBeen.size(); i++) {
                    if (evaluateBeen.get(i).isOnclick()) {
                        title = evaluateBeen.get(i).getTitle();
                    }
                }
                // A non-empty title is returned under the "title" key and the picker closes.
                if (!TextUtils.isEmpty(title)) {
                    Intent intent = new Intent();
                    intent.putExtra("title",title);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onItemLongClick( RecyclerView.ViewHolder holder) {

            }
        });
        // Marks every entry whose title equals oldtitle as selected, refreshing the list on each
        // match.
        if (evaluateBeen.size()>0){
            for (int i =0; i<evaluateBeen.size();i++){
                String iid = evaluateBeen.get(i).getTitle();
                if (oldtitle.equals(iid)){
                    evaluateBeen.get(i).setOnclick(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
