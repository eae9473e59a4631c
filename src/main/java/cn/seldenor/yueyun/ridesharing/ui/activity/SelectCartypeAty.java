/*
 * Walks the user through three picks, vehicle brand, then model, then color, and returns them in a
 * ClassifyBean as the activity result. initData asks the presenter for brands.
 * GetBrandlistSuccsess fills the brand list, GetmodellistSuccsess opens the model drawer and
 * GetcolorllistSuccsess opens the color drawer. A color tap ends the activity with RESULT_OK. The
 * shared bean is created at the brand step and filled at each later step, so the steps must run in
 * that order. A side letter strip jumps the brand list and flashes the touched label in a floating
 * overlay window.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CartypeListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextView3Adapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextView4Adapter;
import cn.seldenor.yueyun.ridesharing.presenter.CartypePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.hong.cityselectlibrary.weiget.LetterView;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

public class SelectCartypeAty extends BaseActivity<SelectCartypeAty, CartypePresenter> {

    /***************顶部提示文字******************/
    TextView tvTip;
    /***************车辆品牌列表******************/
    ListView lvCartype;
    /***************右侧的字母列表******************/
    LetterView lvLetter;
    /***************车型分类******************/
    RecyclerView lvCarclassify;
    /***************车型颜色******************/
    RecyclerView lvCarcolor;
    /******************品牌列表****************/
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mCartypes;

    /**
     * Brands for the hot section: the first ten received, in the order they arrived.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mCartypeHot;
    /**
     * Models of the chosen brand. The same list instance is cleared and refilled on each brand
     * pick, so the model adapter, built once around it, sees the new data.
     */
    private ArrayList<CartypeBean.DataBean.VehiclesBean> mClassifys;
    /**
     * Colors of the chosen model, rebuilt from plain strings and reused by the color adapter in
     * the same way as mClassifys.
     */
    private ArrayList<ColorBean.DataBean> mColors;
    /**
     * Result being assembled: a brand pick creates it with the brand name, and the model and color
     * taps add their names before it is returned.
     */
    ClassifyBean bean;
    private CartypeListAdapter adapter;
    private TextView3Adapter adapter2;
    private TextView4Adapter adapter3;
    /**
     * Floating label shown while the letter strip is touched. It is added to the WindowManager
     * rather than to the layout, so onDestroy has to remove it.
     */
    private TextView tvLocationOverlay;
    /**
     * Drawer opened from the right when a model's colors are shown.
     */
    DrawerLayout dlClassify;

    /**
     * Drawer opened from the right when a brand's models arrive.
     */
    DrawerLayout dlBrand;


    private boolean mReady;//True if the it is ready to display the overlay.

    /**
     * Maps each letter-strip label to its row in lvCartype. It comes from the brand adapter and
     * stays null until brands have loaded, so earlier touches do nothing.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Labels for the letter strip, top to bottom: two section labels and then A to Z, 28 in all. A
     * label only scrolls the list if alphaIndexer has the same string as a key.
     */
    private String[] letters = {"热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Handler handler;
    private OverlayThread overlayThread;
    private boolean isScroll = false;

    @Override
    protected CartypePresenter initPresenter() {
        return new CartypePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        lvCartype = (ListView) findViewById(R.id.lv_cartype);
        lvLetter = (LetterView) findViewById(R.id.lv_letter);
        lvCarclassify = (RecyclerView) findViewById(R.id.lv_carclassify);
        lvCarcolor = (RecyclerView) findViewById(R.id.lv_carcolor);
        dlClassify = (DrawerLayout) findViewById(R.id.dl_classify);
        dlBrand = (DrawerLayout) findViewById(R.id.dl_brand);
        tvTip = (TextView) findViewById(R.id.ffffff);
        // The tip has two lines, and the second line is passed as the part to draw in gray_999.
        tvTip.setText(SpannableUtil.changePartText(this, 1, R.color.gray_999, "请选择车辆品牌\n本人或他人名下车辆均可", new String[]{"本人或他人名下车辆均可"}));
        lvLetter.setB(letters);
        lvCartype.setOverScrollMode(View.OVER_SCROLL_NEVER);


        lvLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vehicle_brand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initOverlay never ran, so there is no overlay
        // window to remove.
        if (tvLocationOverlay != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tvLocationOverlay);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();

        mCartypes = new ArrayList<>();
        mCartypeHot = new ArrayList<>();
        mClassifys = new ArrayList<>();
        mColors = new ArrayList<>();

        // The handler and the hide task are created before the brand request, so both exist once
        // alphaIndexer is set and letter touches start using them.
        handler = new Handler();
        overlayThread = new OverlayThread();
        lvCartype.setAdapter(adapter);
        initOverlay();

        // Requests the brand list from the presenter, the first of the three steps.
        mPresenter.Getvehiclebrand();
    }


    public void hotCityInit() {

    }


    /**
     * Builds the brand adapter from the sorted list plus the hot brands, and takes its
     * alphaIndexer for the letter strip. A tap on any row but row 0 clears every selection flag
     * and marks the tapped brand. It then starts a fresh ClassifyBean with that brand's name,
     * dropping any earlier model and color, and requests the brand's models. The row position is
     * used directly as an index into list.
     */
    private void setAdapter(final List<CartypeBean.DataBean.VehiclesBean> list, final List<CartypeBean.DataBean.VehiclesBean> list_hot) {
        adapter = new CartypeListAdapter(this, list, list_hot);
        alphaIndexer = adapter.getAlphaIndexer();
        lvCartype.setAdapter(adapter);
        lvCartype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {

                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                    list.get(position).setSelect(true);
                    bean = new ClassifyBean();
                    bean.setBrandName(list.get(position).getName());
                    Log.i("qjb", "onItemClick:BrandName== " + bean.getBrandName());
                    adapter.notifyDataSetChanged();

                    mPresenter.Getvehiclemodel(list.get(position).getId());
                }

            }
        });
    }

    /**
     * Called on each model load. The first call sets up the RecyclerView, adapter and click
     * listener once. Later calls only notify, because the list passed in is always mClassifys
     * refilled in place; repeating the setup would stack dividers and touch listeners.
     */
    private void setAdapter(final List<CartypeBean.DataBean.VehiclesBean> list) {

        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
            return;
        }
        lvCarclassify.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        lvCarclassify.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        adapter2 = new TextView3Adapter(this, list, R.layout.item_pop_area);
        lvCarclassify.setAdapter(adapter2);
        lvCarclassify.addOnItemTouchListener(new OnRecyclerItemClickListener(lvCarclassify) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {

                // Single selection: clear all flags and mark the tapped row. Record its model name
                // on the bean created at the brand step, then show that model's colors.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                list.get(holder.getLayoutPosition()).setSelect(true);
                bean.setModelName(list.get(holder.getLayoutPosition()).getName());
                Log.i("qjb", "onItemClick:ModelName== " + bean.getModelName());
                adapter2.notifyDataSetChanged();
                GetcolorllistSuccsess(list.get(holder.getLayoutPosition()).getColor());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {


            }
        });
    }

    /**
     * Same one-time setup pattern as the model list, applied to mColors; later calls only notify.
     */
    private void setAdapter2(final List<ColorBean.DataBean> list) {

        if (adapter3 != null) {
            adapter3.notifyDataSetChanged();
            return;
        }
        lvCarcolor.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        lvCarcolor.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
        adapter3 = new TextView4Adapter(this, list, R.layout.item_cartype_color);
        lvCarcolor.setAdapter(adapter3);
        lvCarcolor.addOnItemTouchListener(new OnRecyclerItemClickListener(lvCarcolor) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {

                // A color tap marks the chosen color, completes the bean, returns it to the caller
                // with RESULT_OK and closes the screen.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setColorClick(false);
                }
                list.get(holder.getLayoutPosition()).setColorClick(true);
                bean.setColorName(list.get(holder.getLayoutPosition()).getName());
                Log.i("qjb", "onItemClick:ColorName== " + bean.getColorName());
                adapter3.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                SelectCartypeAty.this.setResult(RESULT_OK, intent);
                SelectCartypeAty.this.finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
            }
        });
    }


    /**
     * Adds the label as its own window, hidden at first. FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE
     * let touches and key input pass through to the activity beneath.
     */
    private void initOverlay() {
        mReady = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        tvLocationOverlay = (TextView) inflater.inflate(R.layout.city_overlay, null);
        tvLocationOverlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(tvLocationOverlay, lp);
    }

    /**
     * Orders brands by the first character of their initial only, so each initial must be at least
     * one character long. Collections.sort is stable, so brands that share a letter keep their
     * received order.
     */
    Comparator comparator = new Comparator<CartypeBean.DataBean.VehiclesBean>() {

        @Override
        public int compare(CartypeBean.DataBean.VehiclesBean lhs, CartypeBean.DataBean.VehiclesBean rhs) {
            String a = lhs.getInitial().substring(0, 1);
            String b = rhs.getInitial().substring(0, 1);
            return a.compareTo(b);
        }
    };

    /**
     * Adds an extra entry ahead of the received brands, then sorts the combined list and hands it
     * to the brand adapter.
     */
    public void GetBrandlistSuccsess(List<CartypeBean.DataBean.VehiclesBean> dataBean) {

        CartypeBean.DataBean.VehiclesBean b = new CartypeBean.DataBean.VehiclesBean("2",  "","", 0, false);
        mCartypes.add(b);
        List<CartypeBean.DataBean.VehiclesBean> city_lists = dataBean;
        mCartypes.addAll(city_lists);
        // 前十个品牌作为热门品牌
        mCartypeHot.addAll(dataBean.subList(0, Math.min(10, dataBean.size())));
        // The hot copy is taken before this sort, so hot brands keep server order. With 25 brands,
        // the first 10 received become hot; with 4 brands, all 4 do.
        Collections.sort(mCartypes, comparator);
        setAdapter(mCartypes, mCartypeHot);

    }

    /**
     * Alternative brand entry taking a name and id directly. Like the list tap, it starts a new
     * bean and requests that brand's models.
     */
    public void click(String name, int brandId) {

        bean = new ClassifyBean();
        bean.setBrandName(name);
        mPresenter.Getvehiclemodel(brandId);
    }

    /**
     * Replaces the model list contents in place, opens dlBrand from the right, and builds or
     * refreshes the model list.
     */
    public void GetmodellistSuccsess(List<CartypeBean.DataBean.VehiclesBean> dataBean) {

        List<CartypeBean.DataBean.VehiclesBean> model_lists = dataBean;
        mClassifys.clear();
        mClassifys.addAll(model_lists);

        dlBrand.openDrawer(Gravity.RIGHT);
        setAdapter(mClassifys);

    }

    /**
     * Turns each color name of the chosen model into one ColorBean row, so two names give two
     * rows. It then opens dlClassify and shows the rows.
     */
    public void GetcolorllistSuccsess(List<String> color_lists) {

        mColors.clear();
        for (int i = 0; i < color_lists.size(); i++) {
            ColorBean.DataBean dataBean=new ColorBean.DataBean();
            dataBean.setName(color_lists.get(i));
            mColors.add(dataBean);
        }


        dlClassify.openDrawer(Gravity.RIGHT);
        setAdapter2(mColors);
    }


    /**
     * Jumps the brand list to the row of the touched label and shows the label in the overlay.
     * Each touch cancels the pending hide and schedules a new one 1000 ms later. The overlay
     * therefore stays up while the finger moves and disappears one second after the last change.
     * Labels missing from alphaIndexer are ignored.
     */
    private class LetterListViewListener implements LetterView.OnTouchLetterChangedListener {

        @Override
        public void touchLetterChanged(final String paramString) {
            isScroll = false;
            if (alphaIndexer != null && alphaIndexer.get(paramString) != null) {
                int position = alphaIndexer.get(paramString);
                lvCartype.setSelection(position);
                tvLocationOverlay.setText(paramString);
                tvLocationOverlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);

                //延迟一秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1000);
            }

        }
    }

    //设置overlay不可见
    private class OverlayThread implements Runnable {

        /**
         * Hides the label; it runs after the delay set by the letter listener.
         */
        @Override
        public void run() {
            tvLocationOverlay.setVisibility(View.GONE);
        }

    }

}
