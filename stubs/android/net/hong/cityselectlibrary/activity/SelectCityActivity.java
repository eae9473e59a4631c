// Stand-in for the city-select library's SelectCityActivity (a local module no registry serves): lists the
// cities of cities.txt (shipped beside it in stubs/resources) under their initials and returns the one tapped
// as result 1001 with extra "selected_city".
package net.hong.cityselectlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.hong.cityselectlibrary.weiget.LetterView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends Activity {

    private static final String EXTRA_CURRENT_CITY = "current_city";
    private static final int RESULT_SELECTED = 1001;

    /** Headers (the initials) and cities in file order; headerRows gives each initial's row. */
    private final List<String> rows = new ArrayList<>();
    private final Map<String, Integer> headerRows = new LinkedHashMap<>();

    public static void actionStart(Activity activity, String currentCity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra(EXTRA_CURRENT_CITY, currentCity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readCities();
        final String currentCity = getIntent().getStringExtra(EXTRA_CURRENT_CITY);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView current = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        current.setPadding(pad, pad, pad, pad);
        current.setText("当前城市：" + (currentCity == null ? "" : currentCity));
        current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(currentCity)) {
                    select(currentCity);
                }
            }
        });
        root.addView(current);

        LinearLayout body = new LinearLayout(this);
        final ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows) {
            @Override
            public boolean isEnabled(int position) {
                return !headerRows.containsKey(rows.get(position));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundColor(isEnabled(position) ? Color.TRANSPARENT : Color.rgb(0xEE, 0xEE, 0xEE));
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(rows.get(position));
            }
        });
        body.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LetterView letters = new LetterView(this);
        letters.setB(headerRows.keySet().toArray(new String[0]));
        letters.setOnTouchingLetterChangedListener(new LetterView.OnTouchLetterChangedListener() {
            @Override
            public void touchLetterChanged(String letter) {
                list.setSelection(headerRows.get(letter));
            }
        });
        body.addView(letters, new LinearLayout.LayoutParams(pad * 2, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Each line of cities.txt is "initial city"; the lines come grouped by initial. */
    private void readCities() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                SelectCityActivity.class.getResourceAsStream("/net/hong/cityselectlibrary/cities.txt"),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(" ");
                if (parts.length != 2) {
                    continue;
                }
                if (!headerRows.containsKey(parts[0])) {
                    headerRows.put(parts[0], rows.size());
                    rows.add(parts[0]);
                }
                rows.add(parts[1]);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cities.txt unreadable", e);
        }
    }

    private void select(String city) {
        setResult(RESULT_SELECTED, new Intent().putExtra("selected_city", city));
        finish();
    }
}
