/*
 * Shows and edits the signed-in user's profile. onCreate fills the views from SPUtils: the avatar,
 * nickname and gender keys plus the stored "user" bean. Taps on gender, age, profession and
 * hometown open pickers or a category screen whose results are written back into the text views.
 * Tapping commit reads every field and sends it to the presenter with type 1. A new avatar image
 * (TAKE_PHOTO or SELECT_FROM_ALBUM result) is shrunk, shown, and submitted at once with type 0 and
 * empty text fields. onGetpersonalinformationSuccess refreshes the cached values, then either
 * closes the screen or updates the avatar through UserInfoPresenter.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.UpdatePresonnalPresenter;
import cn.seldenor.qunar.client.presenter.view.SelectCityView;
import cn.seldenor.qunar.client.utils.SelectAddressUtil;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.qcloud.tim.presenter.UserInfoPresenter;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.WindowUtil;
import vellanix.ezcx.net.apublic.widget.AvatarPopupWindow;

public class PersonnalMessageAty extends BaseActivity<PersonnalMessageAty, UpdatePresonnalPresenter> {
    @Bind(R.id.person_avator)
    ImageView personAvator;
    @Bind(R.id.person_nickname)
    EditText personNickname;
    @Bind(R.id.person_gender)
    TextView personGender;
    @Bind(R.id.person_age)
    TextView personAge;
    @Bind(R.id.person_signature)
    EditText personSignature;
    @Bind(R.id.person_profession)
    TextView personProfession;
    @Bind(R.id.person_hometown)
    TextView personHometown;
    @Bind(R.id.person_hobby)
    EditText personHobby;
    @Bind(R.id.personal_commit)
    TextView personalCommit;

    /**
     * Request codes matched in onActivityResult. This class starts only SELECT_FROM_CATEGORY
     * itself; TAKE_PHOTO and SELECT_FROM_ALBUM are only handled here.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;
    private static final int SELECT_FROM_CATEGORY = 3;
    /**
     * Both pickers are built on first use and then reused, so their option lists and listeners are
     * set only once.
     */
    private OptionsPickerView mPvSexSelect, mPvAgeSelect;
    private AvatarPopupWindow mLicenceWindow;
    @Bind(R.id.ll_fd)
    LinearLayout ll_fd;
    /**
     * Path of the last compressed avatar image, sent with every submit. It stays null until a
     * camera or album result succeeds, so a commit before that passes null.
     */
    String Licencepath;
    /**
     * Shared by the three EditTexts; it requests focus on the view that gained focus and clears
     * focus on the view that lost it.
     */
    View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasfocus) {
            if (hasfocus) {
                view.requestFocus();
            } else {
                view.clearFocus();
            }
        }
    };

    /**
     * Kept as fields because the picker callbacks use the selected position as an index into these
     * lists.
     */
    ArrayList<String> seatData = null, AgeData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_userinfo, "", false, 0, null);
        // GlideCircleTransformer crops the cached avatar into a circle.
        Glide.with(PersonnalMessageAty.this).load(SPUtils.get(this,"avator","")).transform(new GlideCircleTransformer(PersonnalMessageAty.this)).into(personAvator);
        personNickname.setText((String)SPUtils.get(this,"nickname",""));
        // The age and text fields below come from this bean, so a user must have been stored under
        // "user" before this screen opens.
        UserEntry.DataBean.UserBean user= (UserEntry.DataBean.UserBean)SPUtils.getBean(this,"user");
        // Gender comes from its own cache key, not the bean. 0 shows 女 and any other value shows
        // 男, which matches the 女→0, 男→1 mapping used on commit.
        if ((int) SPUtils.get(this, "gender", 0)==0){
            personGender.setText("女");
        }else {
            personGender.setText("男");
        }
        personNickname.setOnFocusChangeListener(listener);
        personSignature.setOnFocusChangeListener(listener);
        personHobby.setOnFocusChangeListener(listener);

        // Appending an empty string turns the age into text for the TextView.
        personAge.setText(user.getAge()+"");
        personSignature.setText(user.getSignature());
        personProfession.setText(user.getProfession());
        personHometown.setText(user.getHometown());
        personHobby.setText(user.getHobby());


    }

    /**
     * Opens the shared address picker. Province and city are joined with no separator and the area
     * argument is dropped; for example "A" and "B" become "AB".
     */
    private void initCityTask() {
        SelectAddressUtil.getInstance().showPickerView(this, new SelectCityView() {
            @Override
            public void getAddress(String province, String city, String area) {
                personHometown.setText(province + city );
            }
        });

    }


    /**
     * Index 0 is 男 and index 1 is 女. The sex picker's callback maps the chosen position straight
     * back into this list.
     */
    public ArrayList<String> getSexData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("男");
        strings.add("女");
        return strings;
    }

    public ArrayList<String> getAgeData() {
        ArrayList<String> strings = new ArrayList<>();
        // Builds ages 15 through 80 inclusive, 66 entries in all. Picker index i therefore means
        // age i + 15; index 0 is "15".
        for (int i =15 ; i < 81; i++) {
            strings.add(i+"");
        }

        return strings;
    }

    @Override
    protected UpdatePresonnalPresenter initPresenter() {
        return new UpdatePresonnalPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_information;
    }

    @OnClick({R.id.person_avator, R.id.person_gender, R.id.person_age,
            R.id.person_profession, R.id.person_hometown, R.id.personal_commit})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.person_avator:
                showAvatorWindow();
                break;
            case R.id.person_gender:
                showSeatSelectWindow();
                break;
            case R.id.person_age:
                showAgeSelectWindow();
                break;
            case R.id.person_profession:
                // Passes the current profession as oldtitle. The chosen value comes back as the
                // "title" extra under SELECT_FROM_CATEGORY.
                Intent intent1 = new Intent(PersonnalMessageAty.this, CategoryAty.class);
                intent1.putExtra("oldtitle",personProfession.getText().toString());
                startActivityForResult(intent1, SELECT_FROM_CATEGORY);
                Log.i("qjb", "initData:oldtitle11== "+personProfession.getText().toString() );
                break;
            case R.id.person_hometown:
                initCityTask();
                break;
            case R.id.personal_commit:
                // sex stays 0 when the gender text is neither 男 nor 女.
                int sex=0;
                if ("男".equals(personGender.getText().toString())){
                    sex=1;
                }else if ("女".equals(personGender.getText().toString()))
                {
                    sex=0;
                }

                // Type 1 is a full profile submit. The final argument is the avatar path, which is
                // null if no new image was picked while this activity has been open.
                mPresenter.getPersonalinformation(1,personNickname.getText().toString(),sex,personAge.getText().toString(),
                        personSignature.getText().toString(),personProfession.getText().toString(),personHometown.getText().toString(),personHobby.getText().toString()
                        ,Licencepath);

                break;
        }


    }

    /**
     * Writes the returned user under the same SPUtils keys that onCreate and other screens read;
     * uid and token are overwritten too.
     */
    public void onGetpersonalinformationSuccess(int type, UserEntry.DataBean userEntry) {
        SPUtils.put(this, "uid", userEntry.getUser().getId());
        SPUtils.put(this, "token", userEntry.getToken());
        SPUtils.put(this, "nickname", userEntry.getUser().getNickname());
        SPUtils.put(this, "avator", userEntry.getUser().getAvatar());
        SPUtils.put(this, "gender", userEntry.getUser().getGender());
        SPUtils.put(this, "grade", userEntry.getUser().getGrade());
        SPUtils.putBean(this, "user", userEntry.getUser());
        // This class passes type 1 from commit and type 0 from the avatar uploads. Type 1 closes
        // the screen. Type 0 keeps it open and forwards the new avatar URL to
        // UserInfoPresenter.updateSelfAvatar.
        if (type==1){
            finish();
        }else if (type==0){
            LUtil.e("avatar = "+userEntry.getUser().getAvatar());
            new UserInfoPresenter().updateSelfAvatar(userEntry.getUser().getAvatar());
        }

    }

    /**
     * 显示选择头像的PopWindow
     */
    private void showAvatorWindow() {
        // Hides the soft keyboard first so it does not cover the popup.
        WindowUtil.hideSoftInput(this);
        // The popup is created once, using ll_fd as its container and the avatar popup layout.
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow<>(this);
            mLicenceWindow.setPopContainer(ll_fd).setPopLayoutId(R.layout.popup_personal_avatar)
                    .create();
        }
        // Sets the file name on every show; the album branch in onActivityResult also saves to
        // avator.jpg.
        mLicenceWindow.setFileName("avator.jpg");
        mLicenceWindow.show();
    }

    /**
     * 显示性别PopWindow
     */
    private void showSeatSelectWindow() {
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle("请选择性别");
            // Position 0 (男) is the initial selection when the picker is built.
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 is the selected index into seatData.
                    personGender.setText(seatData.get(options1));
                }
            });
        }
        mPvSexSelect.show();
    }
    /**
     * 显示年龄PopWindow
     */
    private void showAgeSelectWindow() {
        if (mPvAgeSelect == null) {
            mPvAgeSelect = new OptionsPickerView(this);
            AgeData = getAgeData();
            mPvAgeSelect.setPicker(AgeData);
            mPvAgeSelect.setCyclic(false);
            mPvAgeSelect.setTitle("请选择年龄");
            mPvAgeSelect.setSelectOptions(0);
            mPvAgeSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes AgeData, so position 5 writes "20".
                    personAge.setText(AgeData.get(options1));
                }
            });
        }
        mPvAgeSelect.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // Only result code 100 counts as a finished capture, and the result intent must
                // then carry a "filePath" extra.
                if (resultCode == 100) {
                    String path = data.getStringExtra("filePath");
                    LUtil.e(path);
                    // Downsamples the image to about 200×200 and writes it back as JPEG at quality
                    // 70 over the same path, so the file that gets uploaded is the reduced one.
                    Bitmap bitmap = PictureUtil.getSmallBitmap(path, 200, 200);
                    PictureUtil.saveBitmap(bitmap, 70, path, Bitmap.CompressFormat.JPEG);
                    Licencepath=path;
                    // Memory and disk caching are skipped because later picks reuse the same path,
                    // and a cached result would keep showing the previous image.
                    Glide.with(PersonnalMessageAty.this).load(path).transform(new GlideCircleTransformer(PersonnalMessageAty.this)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(personAvator);
                    // Uploads the avatar alone with type 0 and empty text fields. The cached
                    // gender is sent rather than the value currently on screen.
                    mPresenter.getPersonalinformation(0,"", (int) SPUtils.get(this, "gender", 0),"","","","","",Licencepath);
                }
                break;
            case SELECT_FROM_ALBUM:

                // An album result with no data or no Uri changes nothing.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        // 获得文件所存目录
                        String dir = FileUtil.getDefaultCacheDir();
                        // 文件名称
                        String fileName = "avator.jpg";
                        // 获得文件路径
                        String portraitPath = FileUtil.saveFile(dir, fileName, getContentResolver().openInputStream(uri));
                        // Applies the same shrink-and-overwrite as the camera branch to the copied
                        // file.
                        Bitmap bitmap = PictureUtil.getSmallBitmap(portraitPath, 200, 200);
                        PictureUtil.saveBitmap(bitmap, 70, portraitPath, Bitmap.CompressFormat.JPEG);
                        Licencepath=portraitPath;
                        Log.e("portraitPath",portraitPath);
                        Glide.with(PersonnalMessageAty.this).load(portraitPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransformer(PersonnalMessageAty.this)).into(personAvator);
                        mPresenter.getPersonalinformation(0,"", (int) SPUtils.get(this, "gender", 0),"","","","","",Licencepath);
                    } catch (FileNotFoundException | SecurityException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case SELECT_FROM_CATEGORY:
                // Only RESULT_OK applies the returned title; any other result leaves the
                // profession unchanged.
                if (resultCode==RESULT_OK){
                    String dd = data.getStringExtra("title");
                    personProfession.setText(dd);
                }
                break;
        }

    }
}
