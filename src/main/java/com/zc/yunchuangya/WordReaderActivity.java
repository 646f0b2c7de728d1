/*
 * Displays a text file bundled in the app's assets, named by the "fileName" intent extra, under
 * the title from the "title" extra; initView reads the whole file into the content TextView in one
 * step.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class WordReaderActivity extends BaseActivity {

    private String title;
    private String fileName;
    private TextView text_content;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_word;
    }

    @Override
    public void initPresenter() {

    }

    public void back(View view){
        onBackPressed();
    }

    @Override
    public void initView() {
        title = getIntent().getStringExtra("title");
        // Both extras are read here in initView, not in getBundleExtras.
        fileName = getIntent().getStringExtra("fileName");

        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(title);

        text_content = (TextView)findViewById(R.id.text_content);

        String content = readAssetsTxt(fileName);
        text_content.setText(content);
    }

    /**
     * Sizes the buffer from available() and fills it with a single read before decoding; on an
     * IOException, such as a missing asset, it returns an error message for display instead of
     * throwing.
     */
    public String readAssetsTxt(String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = getAssets().open(fileName);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String text = new String(buffer, "utf-8");
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return "读取错误，请检查文件名";
        }
    }

}
