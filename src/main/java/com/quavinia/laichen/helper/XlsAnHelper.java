/*
 * Reads an xls or xlsx sheet into rows of title/content pairs, keeps them in memory and in a
 * SpUtil store, and steps through the rows one at a time. openFilePicker starts a picker with
 * request code 100. onFilePicked checks the result, parses the file on a new thread, then replaces
 * the rows and shows the first. restore reloads the saved rows and position, while next and
 * previous move the shared currentIndex. Every outcome goes to one callback as a status code plus
 * the current row's pairs.
 */
package com.quavinia.laichen.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;
import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.ui.mo.LibCallback1;
import com.syrifen.liblibrary.ui.mo.LibCallback2;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import poiUtils.ExcelUtil;

public class XlsAnHelper {

    /**
     * Store holding the parsed rows as JSON under key xls and the current row index under key
     * position.
     */
    private static final String SP_NAME="xls_an_sp";

    private static final Singleton<XlsAnHelper> INSTANCE=new Singleton<XlsAnHelper>() {
        @Override
        protected XlsAnHelper create() {
            return new XlsAnHelper();
        }
    };

    /**
     * Parsed data rows in sheet order; each element is one row of the sheet below its title row.
     */
    private final List<ExlBean> beans=new ArrayList<>();
    /**
     * Receives a status code and a row's pairs. 0 comes with the row at currentIndex, and 1 when
     * no rows are loaded. 2 means the index is past the end or the lookup failed, 3 that a picked
     * path was rejected, and 4 a step before the first row. Each send is skipped while this is
     * null.
     */
    private LibCallback2<Integer,List<ExlBeanChild>> callback;
    /**
     * Index into beans of the row last sent with code 0; set to -1 just before a new file's first
     * next() so that next lands on 0.
     */
    private int currentIndex;

    public void setCallback(LibCallback2<Integer, List<ExlBeanChild>> callback) {
        this.callback = callback;
    }

    /**
     * Sends the row at currentIndex without moving it; a restored index outside the list throws
     * inside get and is reported as code 2 with an empty list.
     */
    private void notifyCurrent(){
        if(beans.isEmpty()){
            if(null!=callback){
                callback.onCallback(1,new ArrayList<ExlBeanChild>());
            }
        }else{
            try {
                List<ExlBeanChild> temp=beans.get(currentIndex).exlBeanChildren;
                if(null!=callback) {
                    callback.onCallback(0,temp);
                }
            }catch (Exception e){
                if(null!=callback){
                    callback.onCallback(2,new ArrayList<ExlBeanChild>());
                }
            }
        }
    }

    /**
     * Adds the saved rows to whatever beans already holds rather than replacing them.
     */
    private void loadFromSp(){
        String json=SpUtil.getString(SP_NAME,"xls","");
        ArrayList<ExlBean> tempList= GsonUtils.fromJsonList(json,ExlBean.class);
        beans.addAll(tempList);
    }

    public void previous(){
        if(beans.isEmpty()){
            if(null!=callback){
                callback.onCallback(1,new ArrayList<ExlBeanChild>());
            }
        }else {
            // Decrements first and lets get reject a negative index, so at index 0 the move fails
            // and is undone instead of being checked beforehand.
            currentIndex--;
            try {
                List<ExlBeanChild> temp=beans.get(currentIndex).exlBeanChildren;
                if(null!=callback){
                    callback.onCallback(0,temp);
                }
                savePosition();
            }catch (Exception e){
                // Restores the index so a failed step leaves the position unchanged; the saved
                // position is only written after a successful step.
                currentIndex++;
                if(null!=callback){
                    callback.onCallback(4,new ArrayList<ExlBeanChild>());
                }
            }
        }
    }

    /**
     * Order matters: rows must be loaded before the saved index is read, and notifyCurrent then
     * sends that row.
     */
    public void restore(){
        loadFromSp();
        restorePosition();
        notifyCurrent();
    }

    public void next(){
        if(beans.isEmpty()){
            if(null!=callback){
                callback.onCallback(1,new ArrayList<ExlBeanChild>());
            }
        }else {
            // Example: with 3 rows and currentIndex 2, this makes 3, get throws, the index goes
            // back to 2 and code 2 is sent.
            currentIndex++;
            try {
                List<ExlBeanChild> temp=beans.get(currentIndex).exlBeanChildren;
                if(null!=callback){
                    callback.onCallback(0,temp);
                }
                savePosition();
            }catch (Exception e){
                currentIndex--;
                if(null!=callback){
                    callback.onCallback(2,new ArrayList<ExlBeanChild>());
                }
            }
        }
    }

    public void onFilePicked(int requestCode, int resultCode, @Nullable Intent data){
        // Ignores results from other requests, cancelled picks and results without a content URI.
        if(resultCode!= Activity.RESULT_OK || data==null || data.getData()==null || requestCode!=100)
            return;

        // The path is used here only for the extension check; the background parse reads the sheet
        // from the URI and this path together.
        String path= FileUtils.getPath(LibUtils.getContext(),data.getData());
        if(TextUtils.isEmpty(path)){
            if(null!=callback){
                callback.onCallback(3,new ArrayList<ExlBeanChild>());
            }
            ToastUtils.show("该文件已损坏或该路径无法读取！");
            return;
        }
        Log.d("BuildF","onActivityResult: "+path);
        // Only the end of the path text is checked; the file's contents are not examined at this
        // point.
        if(!path.trim().endsWith("xls") && !path.trim().endsWith("xlsx")){
            if(null!=callback){
                callback.onCallback(3,new ArrayList<ExlBeanChild>());
            }
            ToastUtils.show("请选择xls或xlsx文件");
            return;
        }

        // Parsing runs on a separate thread through RunnableAsync, and the parsed rows reach the
        // inner callback through ExlCallback.onResult.
        new Thread(new RunnableAsync<List<ExlBean>>(new ExlCallback(data.getData(), new LibCallback1<List<ExlBean>>() {
            @Override
            public void onCallback(List<ExlBean> exlBeans) {
                beans.clear();
                beans.addAll(exlBeans);
                // Resetting to -1 and calling next shows row 0 and saves position 0; for a sheet
                // with no data rows, beans is empty and next sends code 1.
                currentIndex=-1;
                // Rows are saved before next() writes the position, so the stored list and index
                // describe the same file.
                saveBeans();
                next();
            }
        }))).start();
    }

    /**
     * Lets the user pick any openable content; request code 100 here must match the check in
     * onFilePicked.
     */
    public void openFilePicker(Activity activity){
        Intent intent= new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent,100);
    }

    public static XlsAnHelper getInstance() {
        return INSTANCE.get();
    }

    /**
     * Defaults to 0 when no position is stored.
     */
    private void restorePosition(){
        currentIndex=SpUtil.getInt(SP_NAME,"position", 0);
    }

    private void savePosition(){
        SpUtil.putInt(SP_NAME,"position",currentIndex);
    }

    /**
     * Stores the whole list as one JSON string; loadFromSp reads it back under the same key.
     */
    private void saveBeans(){
        String json= GsonUtils.toJson(beans);
        SpUtil.putString(SP_NAME,"xls",json);
    }

    /**
     * Task for RunnableAsync: doInBackground parses the sheet at the URI, and onResult passes the
     * rows on to the given callback.
     */
    private class ExlCallback implements RunnableCallback<List<ExlBean>> {

        private Uri uri;
        private LibCallback1<List<ExlBean>> callback;

        ExlCallback(Uri uri, LibCallback1<List<ExlBean>> callback){
            this.uri=uri;
            this.callback=callback;
        }

        @Override
        public void onResult(List<ExlBean> exlBeans) {
            if(null!=callback){
                this.callback.onCallback(exlBeans);
            }
        }

        @Override
        public List<ExlBean> doInBackground() {
            // ExcelUtil returns one map per sheet row, keyed by column index.
            List<Map<Integer,Object>> list=ExcelUtil.getInstance().readSheet(LibUtils.getContext(),uri, FileUtils.getPath(LibUtils.getContext(),uri));
            final List<ExlBean> beans=new ArrayList<>();
            // A null or empty sheet yields an empty list rather than an error.
            if(null!=list && list.size()>0){
                Map<Integer,String> titles=new HashMap<>();
                // Stays false while rows hold only empty values; the first row with a non-empty
                // value fills titles and switches to data rows.
                boolean notTitle=false;
                for(Map<Integer,Object> map:list){
                    // rows up to the first non-empty one are taken as column titles
                    if(!notTitle){
                        titles.clear();
                        for (Map.Entry<Integer,Object> entry:map.entrySet()) {
                            String mapValue=entry.getValue().toString();
                            titles.put(entry.getKey(),mapValue);
                            if(!TextUtils.isEmpty(mapValue)){
                                notTitle=true;
                            }
                        }
                    }else {
                        // Example: rows ["", ""], ["Name","Age"], ["Ann","30"] give titles
                        // {0:Name, 1:Age} and one bean with pairs Name/Ann and Age/30.
                        ExlBean addBean=new ExlBean();
                        addBean.exlBeanChildren=new ArrayList<>();
                        beans.add(addBean);
                        int i=0;
                        // Walks column indexes from 0 to titles.size() minus one and pairs each
                        // present title with the same column of this row.
                        while (i<titles.size()){
                            if(titles.containsKey(i)){
                                String title=titles.get(i);
                                String content=map.get(i).toString();
                                ExlBeanChild beanChild=new ExlBeanChild();
                                beanChild.title=title;
                                beanChild.content=content;
                                addBean.exlBeanChildren.add(beanChild);
                            }
                            i++;
                        }
                    }
                }
            }
            return beans;
        }

    }

    /**
     * One data row; its list is written to the store through Gson in saveBeans.
     */
    public static class ExlBean implements Serializable {
        public List<ExlBeanChild> exlBeanChildren;
    }

    /**
     * One cell: the column's title and this row's value, both taken as toString text.
     */
    public static class ExlBeanChild implements Serializable{
        public String title;
        public String content;
    }

}
