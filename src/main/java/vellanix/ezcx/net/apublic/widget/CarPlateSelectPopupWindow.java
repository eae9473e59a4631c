/*
 * Full-screen popup keyboard that builds a licence plate one character at a time from a grid. The
 * grid starts with the encoding_type array and switches to letter_type after the first character;
 * the second character is kept only if it is an uppercase letter. Input gathers in a shared
 * StringBuilder and is echoed into the EditText. Reaching eight characters, or pressing commit
 * with at least seven, dismisses the popup and passes the text to OnConfirmListener, while the
 * back key removes the last character and restores the array for that position.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.adapter.CarsChooseAdapter;

public class CarPlateSelectPopupWindow extends CustomPopupWindow{

    private ImageView gv_mycars_licence_cancel;
    private ImageView gv_mycars_licence_confirm;
    private NoScrollGridView gv_mycars_licence_grid;
    private TextView gv_mycars_licence_commit;
    private EditText license;
    private List<String> options1Items=null;
    private StringBuilder builder=null;
    /**
     * Holds the typed plate; after the first grid tap it is the same object as builder, so edits
     * through either name change both.
     */
    StringBuilder gg = new StringBuilder();
    private OnConfirmListener listener;

    public CarPlateSelectPopupWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_mycar_licence);
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // create() comes before initView so that initView can look up the views in
        // getContentView().
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        license = view.findViewById(R.id.license);
        gv_mycars_licence_cancel = view.findViewById(R.id.gv_mycars_licence_cancel);
        gv_mycars_licence_confirm = view.findViewById(R.id.gv_mycars_licence_confirm);
        gv_mycars_licence_grid = view.findViewById(R.id.gv_mycars_licence_grid);
        gv_mycars_licence_commit = view.findViewById(R.id.gv_mycars_licence_commit);

        options1Items = new ArrayList<>();
        license.setText("");
        if (gg.length()>0){
            gg.delete(0,gg.length());
        }
        builder = new StringBuilder();
        //获取键盘数据
        options1Items = Arrays.asList(context.getResources().getStringArray(R.array.encoding_type));
        CarsChooseAdapter chooseAdapter = new CarsChooseAdapter();
        chooseAdapter.setData(context,options1Items);
        //填充网格
        gv_mycars_licence_grid.setAdapter(chooseAdapter);

        //点击监听
        gv_mycars_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // append returns builder itself, which is why gg and builder become one object
                    // here.
                    gg = builder.append(options1Items.get(position));
                    // After the first character, the grid switches to letter_type for position two
                    // onward.
                    if (gg.length()==1){
                        options1Items = Arrays.asList(context.getResources().getStringArray(R.array.letter_type));
                        chooseAdapter.setData(context.getBaseContext(),options1Items);
                    }else if (gg.length()==2){
                        String two = options1Items.get(position);
                        boolean letter = isLetter(two);
                        // Position two must match ^[A-Z]+$; otherwise the character just appended
                        // is removed again, so a digit tapped there leaves only the first
                        // character.
                        if (!letter){
                            gg.deleteCharAt(1);
                        }
                    }
                    else if (gg.length()==8){
                        dismiss();
                        if (listener != null)
                            listener.onConfirm(gg.toString());
                        Log.i("DriverAuthNextAty", "========license===: "+gg);
                    }
                // Runs on every tap, so the field shows the buffer even when the tap was rejected.
                license.setText(gg);
            }
        });

        //点击回退键盘位数减一
        gv_mycars_licence_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the array for the position being cleared: with length 3 the third
                // character came from letter_type, so letter_type stays; with length 1 the first
                // came from encoding_type, so the grid goes back to it.
                if (gg.length()>1){
                    options1Items = Arrays.asList(context.getResources().getStringArray(R.array.letter_type));
                }else if (gg.length()==1){
                    options1Items = Arrays.asList(context.getResources().getStringArray(R.array.encoding_type));
                }
                chooseAdapter.setData(context.getBaseContext(),options1Items);
                // On an empty buffer only the adapter is refreshed and nothing is deleted.
                if (gg.length()>0){
                    gg.delete(gg.length()-1,gg.length());
                    license.setText(gg);
                }
            }
        });

        //点击取消车牌录入，车牌清空
        gv_mycars_licence_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Cancel clears the buffer, which also clears builder since both are the same
                // object.
                if (gg.length()>0){
                    gg.delete(0,gg.length());
                }

                license.setText("");
            }
        });

        //点击确定 赋值车牌，收起键盘
        gv_mycars_licence_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit accepts seven or more characters; with fewer the tap is ignored and the
                // popup stays open.
                if (gg.length() >= 7){
                     license.setText(gg);
                    dismiss();

                    if (listener != null)
                        listener.onConfirm(license.getText().toString());
                }
            }
        });
    }
    /**
     * True only when the whole string is one or more ASCII uppercase letters; an empty string
     * gives false.
     */
    public boolean isLetter(String name) {
        String reg = "^[A-Z]+$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    public interface OnConfirmListener{
        void onConfirm(String licence);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CarPlateSelectPopupWindow setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
