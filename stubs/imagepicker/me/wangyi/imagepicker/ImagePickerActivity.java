// Stand-in for the imagepicker's picker screen: a grid of the device's images (or videos) from the media store; a tap
// picks (mode 0) or toggles (mode 1, then "OK" returns) and the picks go back as "extra_image_list".
package me.wangyi.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import me.wangyi.imagepicker.loader.ImageLoader;
import me.wangyi.imagepicker.model.SourceData;

public class ImagePickerActivity extends Activity {

    /** Set by ImagePickerBuilder.start: a loader can't travel in an Intent. */
    static ImageLoader loader;

    private final ArrayList<SourceData> items = new ArrayList<>();
    private final ArrayList<SourceData> picked = new ArrayList<>();
    private int mode, maxCount;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 0);
        maxCount = intent.getIntExtra("maxCount", 9);
        query(intent.getIntExtra("sourceType", 0) == 1, intent.getIntExtra("videoDuration", 0));

        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setLayoutParams(new AbsListView.LayoutParams(-1, parent.getWidth() / 3));
                cell.setAlpha(picked.contains(items.get(position)) ? 0.5f : 1f);
                if (loader != null) loader.displayImage(cell, items.get(position));
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SourceData item = items.get(position);
                if (mode == 0) {
                    picked.add(item);
                    finishWithPicks();
                } else if (!picked.remove(item) && picked.size() < maxCount) {
                    picked.add(item);
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPicks();
            }
        });
        done.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        showCount();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private void query(boolean video, int maxDuration) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                video ? MediaStore.Video.VideoColumns.DURATION : MediaStore.MediaColumns.SIZE};
        Cursor cursor = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                long duration = video ? cursor.getLong(3) : 0;
                if (video && maxDuration > 0 && duration > maxDuration) continue;
                items.add(new SourceData(cursor.getString(0), video, duration, cursor.getInt(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
    }

    private void showCount() {
        done.setText(getString(android.R.string.ok) + " (" + picked.size() + "/" + maxCount + ")");
    }

    private void finishWithPicks() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_image_list", picked));
        finish();
    }
}
