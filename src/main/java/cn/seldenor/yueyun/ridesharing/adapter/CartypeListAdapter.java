/*
 * Feeds a ListView of car brands grouped by initial letter, with row 0 replaced by a grid of hot
 * brands. The constructor walks the brand list once to record where each initial-letter group
 * starts. getView repeats the same previous-versus-current comparison to decide which rows show a
 * letter header. Both paths go through getAlpha, so changing its mapping changes the headers and
 * the index together. Row 0 and taps in the hot grid assume the context is a SelectCartypeAty,
 * which receives the chosen brand's name and id.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.SelectCartypeAty;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

public class CartypeListAdapter extends BaseAdapter {

    private Context context;
    private List<CartypeBean.DataBean.VehiclesBean> list;
    private List<CartypeBean.DataBean.VehiclesBean> hotList;
    private LayoutInflater inflater;
    /**
     * Shared by every getView call; it holds the holder of whichever row is being bound at that
     * moment, not a per-row value.
     */
    ViewHolder holder;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private String[] sections;// 存放存在的汉语拼音首字母
    final int VIEW_TYPE = 2; // 总布局个数

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 第一项为热门品牌布局，其余为普通列表项
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return position;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so a
        // recycled view handed to the default branch always carries a ViewHolder tag.
        return VIEW_TYPE;
    }

    public CartypeListAdapter(Context mContext, List<CartypeBean.DataBean.VehiclesBean> list, List<CartypeBean.DataBean.VehiclesBean> hotList) {
        context = mContext;
        this.list = list;
        this.hotList = hotList;
        inflater = LayoutInflater.from(context);

        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[list.size()];

        // Example: initials for Audi, Acura and BMW give alphaIndexer {A:0, B:2} and sections [A,
        // null, B], because only indices where the letter changes are filled. A letter that
        // reappears after another group is overwritten with its later start index.
        for (int i = 0; i < list.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = getAlpha(list.get(i).getInitial());

            // 上一个汉语拼音首字母，如果不存在为" "
            String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getInitial()) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = getAlpha(list.get(i).getInitial());
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Log.i("qjb", "getCount: " + list.size());
        int type = getItemViewType(position);
        switch (type) {
            case 0://热门品牌获取layout
                // Row 0 ignores convertView and inflates a fresh hot-brand layout and a new
                // HotCartypeAdapter on every call.
                convertView = inflater.inflate(R.layout.item_carhottype, null);
                TextView hintTxt = (TextView) convertView.findViewById(R.id.recentHint);
                hintTxt.setText("热门品牌");
                GridView hotCity = (GridView) convertView.findViewById(R.id.recent_city);

                hotCity.setAdapter(new HotCartypeAdapter(context, hotList));
                hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid's own position indexes hotList, not list, and the cast fails
                        // unless this adapter was built with a SelectCartypeAty context.
                        Log.i("qjb", "onItemClick: ff" + hotList.get(position).getName());
                        ((SelectCartypeAty) context).click(hotList.get(position).getName(), hotList.get(position).getId());
                    }
                });
                break;
            default:
                // Views recycled for type 1 were created in this branch, so their tag is a
                // ViewHolder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_allcartype, null);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    holder.name = (TextView) convertView.findViewById(R.id.cars_name);
                    holder.carslogo = (ImageView) convertView.findViewById(R.id.cars_logo);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.name.setText(list.get(position).getName());

                // 当前汉语拼音首字母
                String currentStr = getAlpha(list.get(position).getInitial());
                // 上一个汉语拼音首字母，如果不存在为" "
                String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getInitial()) : " ";
                // Same rule as the constructor: a header appears only on the first row of each
                // letter group, and it must be hidden otherwise because a recycled row may still
                // show one.
                if (!previewStr.equals(currentStr)) {
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.alpha.setText(currentStr);

                } else {
                    holder.alpha.setVisibility(View.GONE);
                }

                // Loads the brand logo cropped by GlideCircleTransformer and bypasses Glide's
                // in-memory cache.
                Glide.with(context)
                        .load(list.get(position).getImg())
                        .transform(new BitmapTransformation[]{new GlideCircleTransformer(context)})
                        .skipMemoryCache(true)
                        .into(holder.carslogo);
                // Both branches set a color, so a recycled row never keeps the selected color of
                // an earlier item.
                if (list.get(position).isSelect()) {
                    holder.name.setTextColor(Color.parseColor("#1f75fe"));
                } else {
                    holder.name.setTextColor(Color.parseColor("#656a73"));
                }

                break;

        }
        return convertView;
    }

    /**
     * 获取汉语拼音首字母的HashMap
     *
     * @return
     */
    public HashMap<String, Integer> getAlphaIndexer() {
        return alphaIndexer;
    }

    /**
     * 获取首字母或者数字对应的分组标题
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Null, empty and blank initials all land in the "#" group.
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        String ss;
        char c = str.trim().substring(0, 1).charAt(0);
        //正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        // Only the first character after trimming is tested and upper-cased, so " audi" gives "A".
        // The "0", "1" and "2" checks compare the whole untrimmed string, so "1" gives "热门" but "
        // 1" or "12" gives "#".
        if (pattern.matcher(c + "").matches()) {
            ss = (c + "").toUpperCase();
        } else if (str.equals("0")) {
            ss = "定位";
        } else if (str.equals("1")) {
            ss = "热门";
        } else if(str.equals("2")){
            ss = "全部";
        }else {
            {
                ss = "#";
            }
        }
        return ss;
    }

    static class ViewHolder {
        TextView alpha;// 首字母标题
        TextView name;
        ImageView carslogo;//汽车品牌logo
    }

}
