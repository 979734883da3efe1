/*
 * Shows a fixed list of 18 ward names and opens SettingAreaSubActivity for the tapped one, passing
 * its list position under "area_key". The select button closes the screen. Results from the opened
 * screen are not read here.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingAreaActivity extends Activity implements View.OnClickListener {
    /**
     * The array order defines the index sent as "area_key", so reordering it changes which ward
     * each index means.
     */
    private final String area[] = new String[]{"鶴見区", "神奈川区", "西区", "中区", "南区", "港南区", "保土ケ谷区", "旭区", "磯子区", "金沢区", "港北区", "緑区"
            , "青葉区", "都筑区", "戸塚区", "栄区", "泉区", "瀬谷区"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_area);

        //選択ボタンの押下
        ImageButton selectbtn = (ImageButton) findViewById(R.id.btn_select);
        selectbtn.setOnClickListener(this);

        ListView area_list = (ListView) findViewById(R.id.list_area);
        area_list.setAdapter(makelist()); // アダプターを設定

        //リストのタッチ処理
        area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SettingAreaActivity.this, SettingAreaSubActivity.class);
                intent.putExtra("area_key", position);

                // The position equals the index into the area array because makelist copies that
                // array in order.
                startActivityForResult(intent, 0);
            }

        });
    }

    private ListTowndata makelist() {
        // Copies the fixed-size Arrays.asList view into a new ArrayList before handing it to the
        // adapter.
        List<String> memo_list = new ArrayList<String>(Arrays.asList(area));
        return new ListTowndata(this, R.layout.item_list_town, memo_list);
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        // btn_select is the only view given this listener, so any other id does nothing.
        if (viewid == R.id.btn_select) {
            finish();
        }
    }


    private class ListTowndata extends ArrayAdapter<String> {

        List<String> items;
        LayoutInflater inflater;

        ListTowndata(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            items = objects;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses convertView when given, otherwise inflates the town row layout, then sets its
         * label to the ward name at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.item_list_town, null);
            }

            // 全体の更新
            String item = items.get(position);
            TextView area_listlab = (TextView) view.findViewById(R.id.town_namelab);
            area_listlab.setText(item);

            return view;
        }

        /**
         * Returns 0 for every row. The click handler uses the position instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

}
