/*
 * Builds request bodies for submitting a comment. sub fills the shared ShopInfo, wraps it in a
 * one-element list and turns that into a JSON body. getComentInfo builds a multipart form instead,
 * with one PNG part for each picture and plain text fields for the rest.
 */
package cn.seldenor.yunda.driving.presenter;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SubCommentPresenter {

    /**
     * One instance lives for the whole presenter, so each call to sub overwrites the same object
     * rather than creating a new one.
     */
    ShopInfo info = new ShopInfo();
    public void sub(List<File> Images){
        List<ShopInfo> bean = new ArrayList<ShopInfo>();
        info.userid = 123;
        info.specificationsid = 123;
        info.ordersid = 123;
        info.grade = 123;
        info.content = "123";
        bean.add(info);
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Gson writes the list as a JSON array holding a single object, for example
        // [{"userid":123,"specificationsid":123,...}]. The ShopInfo field names become the JSON
        // keys.
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(bean));

    }

    private void getComentInfo(List<File> pictures){

        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for(int i = 0; i < pictures.size(); i++){
            // Part names start from 1, so three files give image_1, image_2 and image_3. Every
            // file is labelled image/png whatever its real format is.
            body.addFormDataPart("image_"+(i+1), pictures.get(i).getName(), RequestBody.create(MediaType.parse("image/png"), pictures.get(i)));
        }

        body.addFormDataPart("userid", "xxx");
        body.addFormDataPart("specificationsid", "xxx");
        body.addFormDataPart("ordersid", "xxx");
        body.addFormDataPart("content", "xxx");
        body.addFormDataPart("grade", "xxx");//grade
        RequestBody buildergy = body.build();

        List<String> listUrl = new ArrayList<String>();

        for (String path:listUrl){
            pictures.add(new File("file://"+path));//图片路径
        }
    }

    /**
     * Its field names set the JSON keys. It is an inner class, so each instance is tied to the
     * presenter that made it.
     */
    class ShopInfo {
        public int userid;
        public int specificationsid;
        public int ordersid;
        public int grade;
        public String content;

        MultipartBody.Part image_1;
        MultipartBody.Part image_2;
        MultipartBody.Part image_3;
    }
}
